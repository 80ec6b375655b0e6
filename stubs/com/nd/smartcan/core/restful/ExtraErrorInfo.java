package com.nd.smartcan.core.restful;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.core.restful.ExtraErrorInfo: the error a server
 * sent back as {"code": ..., "message": ...}.
 */
public class ExtraErrorInfo {
    private final String code;
    private final String message;

    /** The last four (host id, request id, server time, detail) are taken and not kept: no caller reads them. */
    public ExtraErrorInfo(String code, String message, String hostId, String requestId, String serverTime,
            String detail) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
