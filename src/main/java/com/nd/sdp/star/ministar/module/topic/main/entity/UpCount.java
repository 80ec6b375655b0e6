/*
 * Jackson-mapped like count, kept as the raw "likeNum" string with no numeric conversion.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpCount {
    @JsonProperty("likeNum")
    private String mstrCount;

    public String getUpCount(){
        return mstrCount;
    }
}
