package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a sent gift: its reward, under "UserReward" as in CommentaryReturn.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftResponse {
    @JsonProperty("UserReward")
    private UserReward exp;

    public UserReward getExp() {
        return exp;
    }
}
