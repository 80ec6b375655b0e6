package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.exception.DaoException: a failed DAO
 * request, carrying the status and server error of the ResourceException behind it.
 */
public class DaoException extends Exception {
    private final ResourceException mResourceException;

    public DaoException(ResourceException e) {
        super(e == null ? null : e.getMessage(), e);
        mResourceException = e;
    }

    public Status getStatus() {
        return mResourceException == null ? null : mResourceException.getStatus();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mResourceException == null ? null : mResourceException.getExtraErrorInfo();
    }
}
