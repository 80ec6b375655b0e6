/*
 * Jackson-bound holder whose serverUrl list is filled from the JSON field server_urls and exposed
 * through a plain getter and setter.
 */
package com.nd.sdp.android.module.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LiveResources {

    @JsonProperty("server_urls")
    private List<PlayEntity> serverUrl;

    public List<PlayEntity> getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(List<PlayEntity> serverUrl) {
        this.serverUrl = serverUrl;
    }
}
