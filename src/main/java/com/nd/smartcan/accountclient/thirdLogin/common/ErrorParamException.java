package com.nd.smartcan.accountclient.thirdLogin.common;

/** A third-party sign-in could not start: a parameter is wrong or the platform's app is missing. */
public class ErrorParamException extends Exception {
    private final int mErrCode;

    public ErrorParamException(int errCode, String message) {
        super(message);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
