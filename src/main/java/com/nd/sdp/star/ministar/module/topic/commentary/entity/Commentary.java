/*
 * Wraps a list of comments: Jackson fills commentaryInfos from the JSON key comment and leaves it
 * null when that key is absent.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评论
 */

public class Commentary {

    @JsonProperty("comment")
    private CommentaryInfo[] commentaryInfos;

    public CommentaryInfo[] getCommentaryInfos() {
        return commentaryInfos;
    }

    public void setCommentaryInfos(CommentaryInfo[] commentaryInfos) {
        this.commentaryInfos = commentaryInfos;
    }
}
