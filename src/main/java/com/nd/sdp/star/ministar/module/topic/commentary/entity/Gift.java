/*
 * Binds the data array of a gift response to GiftInfo objects; a missing data key leaves giftInfos
 * null rather than empty.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 礼物
 */

public class Gift {

    @JsonProperty("data")
    private GiftInfo[] giftInfos ;

    public GiftInfo[] getGiftInfos() {
        return giftInfos;
    }

    public void setGiftInfos(GiftInfo[] giftInfos) {
        this.giftInfos = giftInfos;
    }
}
