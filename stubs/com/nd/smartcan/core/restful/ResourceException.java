package com.nd.smartcan.core.restful;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.core.restful.ResourceException: a failed
 * request, with its {@link Status} and, when the server sent one, its {@link ExtraErrorInfo}.
 */
public class ResourceException extends Exception {
    private final Status status;
    private ExtraErrorInfo extraErrorInfo;

    public ResourceException(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        this.extraErrorInfo = extraErrorInfo;
    }

    @Override
    public String getMessage() {
        StringBuilder message = new StringBuilder("status ").append(status);
        if (extraErrorInfo != null) {
            message.append(' ').append(extraErrorInfo.getCode()).append(": ").append(extraErrorInfo.getMessage());
        }
        if (getCause() != null) {
            message.append(" (").append(getCause()).append(')');
        }
        return message.toString();
    }
}
