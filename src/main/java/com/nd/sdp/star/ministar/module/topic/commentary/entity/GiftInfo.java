package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One gift of the gift list: its id, its price in diamonds and its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftInfo {
    @JsonProperty("id")
    private String giftId;
    @JsonProperty("cost")
    private String cost;
    @JsonProperty("discribe")
    private String discribe;

    public String getGiftId() {
        return giftId;
    }

    public String getCost() {
        return cost;
    }

    public String getDiscribe() {
        return discribe;
    }
}
