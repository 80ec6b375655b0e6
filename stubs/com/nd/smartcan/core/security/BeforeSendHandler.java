package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.core.security.BeforeSendHandler: runs on
 * every request just before it is sent (it may set headers, or throw to stop the request).
 */
public interface BeforeSendHandler {
    void handle(IRequestDelegate request) throws ResourceException;
}
