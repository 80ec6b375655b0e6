package com.nd.sdp.android.module.domain;

/**
 * The announced live show: title, message, status ("1" while live) and the room's push tag.
 */
public class ModuleLiveMessageBean {

    private String title;
    private String message;
    private String status;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
