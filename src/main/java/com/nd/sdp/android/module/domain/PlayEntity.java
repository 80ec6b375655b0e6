package com.nd.sdp.android.module.domain;

/**
 * One play address of a stream.
 */
public class PlayEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
