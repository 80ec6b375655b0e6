package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.core.security.ErrorHandler: sees each error
 * reply; returning 1 says it mended the cause (new token, new server time), so the request is sent
 * once more; any other value leaves the error to the caller.
 */
public interface ErrorHandler {
    int handle(IRequestDelegate request, ResourceException exception);
}
