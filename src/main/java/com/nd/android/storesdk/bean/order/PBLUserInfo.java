package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's gold balance held by the PBL service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PBLUserInfo {
    @JsonProperty("gold")
    private String mGold;

    public String getGold() {
        return mGold;
    }
}
