/*
 * Jackson wrapper that maps the "topic" array of a response onto TopicItem objects.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TopicList {

    @JsonProperty("topic")
    private TopicItem[] mTopicArray;

    public TopicItem[] getTopicList(){
        return mTopicArray;
    }
}
