package com.nd.smartcan.core.restful;

import java.io.IOException;

/**
 * Stand-in for the converter type that the maker's SDK ClientResource takes in get/post: turns the
 * raw reply body of a successful request into the caller's result.
 */
public interface IResponseConverter<T> {
    T convert(String body) throws IOException;
}
