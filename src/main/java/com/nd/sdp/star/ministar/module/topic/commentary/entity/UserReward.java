/*
 * Jackson binds the JSON "exp" value to a string; every other JSON field is skipped.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The experience a comment or gift earned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserReward {
    /**
     * Kept as text, so the value is not checked to be a number.
     */
    @JsonProperty("exp")
    private String exp;

    public String getExp() {
        return exp;
    }
}
