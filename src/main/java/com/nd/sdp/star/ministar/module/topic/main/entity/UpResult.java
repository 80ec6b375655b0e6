/*
 * Jackson-mapped result holding a reward object under "UserReward" and an array of like counts
 * under "User"; either is null when its key is absent.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpResult {
    @JsonProperty("UserReward")
    private TopicMainUserReward mReward;
    @JsonProperty("User")
    private UpCount[] mCountArray;

    public UpCount[] getUpCountArray(){
        return mCountArray;
    }

    public TopicMainUserReward getReward(){
        return mReward;
    }

}
