package com.nd.sdp.android.module.domain;

/**
 * The chat room's answer to a sent message.
 */
public class SendMessageResultInfo {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
