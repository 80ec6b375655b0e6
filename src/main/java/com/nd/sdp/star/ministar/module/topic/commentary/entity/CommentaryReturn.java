/*
 * Holds the response to posting a comment. The capitalised keys UserReward and User must match in
 * case, and they fill userReward and the CommentaryInfo array. Either field stays null when its
 * key is missing.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评论返回
 */

public class CommentaryReturn {

    @JsonProperty("UserReward")
    private UserReward userReward;//用户积分
    @JsonProperty("User")
    private CommentaryInfo[] commentaryInfos;//评论

    public UserReward getUserReward() {
        return userReward;
    }

    public void setUserReward(UserReward userReward) {
        this.userReward = userReward;
    }

    public CommentaryInfo[] getCommentaryInfos() {
        return commentaryInfos;
    }

    public void setCommentaryInfos(CommentaryInfo[] commentaryInfos) {
        this.commentaryInfos = commentaryInfos;
    }
}
