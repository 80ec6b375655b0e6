/*
 * Plain bean holding a title and a message with their getters and setters. ModuleLiveMessageBean
 * extends it with a status and a tag.
 */
package com.nd.sdp.android.module.domain;

/**
 * The announced live show's title and message only.
 */
public class ModuleLiveShowPushInfoResult {

    private String title;
    private String message;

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
}
