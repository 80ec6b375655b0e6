/*
 * Jackson-mapped reward holding experience and gold amounts; keys missing from the JSON leave them
 * at 0.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TopicMainUserReward {
    @JsonProperty("exp")
    private int miExp;
    @JsonProperty("gold")
    private int miGold;

    public int getExp(){
        return miExp;
    }
    public int getGold(){
        return miGold;
    }
}
