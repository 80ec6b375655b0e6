package com.nd.sdp.star.ministar.module.person.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user part ("user_info") of MeInfo; the person screen shows its nickname.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    @JsonProperty("nickname")
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
