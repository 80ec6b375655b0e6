package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/** A failed account request: its status and, when the server sent one, its error (code, message). */
public class AccountException extends Exception {
    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        mStatus = status;
        mErrorInfo = errorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The server's error, or null when none came back (no network, no reply). */
    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /** The server's error code; {@link Code#NONE_CODE} when there is none, never null. */
    public Code getCode() {
        return Code.forCode(mErrorInfo == null ? null : mErrorInfo.getCode());
    }

    /** The server's message, else its code, else the status. */
    public String getErrorMessage() {
        if (mErrorInfo != null && mErrorInfo.getMessage() != null && !mErrorInfo.getMessage().isEmpty()) {
            return mErrorInfo.getMessage();
        }
        if (mErrorInfo != null && mErrorInfo.getCode() != null && !mErrorInfo.getCode().isEmpty()) {
            return mErrorInfo.getCode();
        }
        return "request failed, status " + mStatus;
    }

    @Override
    public String getMessage() {
        return getErrorMessage();
    }
}
