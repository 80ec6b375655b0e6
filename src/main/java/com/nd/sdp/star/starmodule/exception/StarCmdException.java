package com.nd.sdp.star.starmodule.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed request with the message to show the user, the HTTP status and the server's error info.
 */
public class StarCmdException extends Exception {
    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public StarCmdException(String message, Status status, ExtraErrorInfo errorInfo) {
        this(message, status, errorInfo, null);
    }

    public StarCmdException(String message, Status status, ExtraErrorInfo errorInfo, Exception cause) {
        super(message, cause);
        mStatus = status;
        mErrorInfo = errorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mErrorInfo;
    }
}
