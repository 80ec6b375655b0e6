package com.nd.smartcan.core.restful;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.core.restful.Status: the status of a failed
 * request, an HTTP code or one of the connector codes (1000 and up) for failures without a reply.
 */
public class Status {
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(1000);
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(1001);
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1002);
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(1003);

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
