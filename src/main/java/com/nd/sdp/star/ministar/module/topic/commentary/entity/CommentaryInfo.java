/*
 * Holds one comment record as Jackson binds it. Each annotated field reads a JSON key spelled
 * exactly like its annotation, and the unannotated fields bind through their getter and setter
 * names. Fields prefixed with target form a second set alongside the author, content and time
 * fields. Every scalar is a String, so times, counts and ids reach callers as text and any parsing
 * is left to them. An absent key leaves its field null. No accessor does more than read or assign
 * its field, and nothing checks that fields agree with each other.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评论
 */

public class CommentaryInfo {
    /**
     * Every annotated key here equals its field name, so renaming a field keeps the JSON key only
     * because the annotation pins it.
     */
    @JsonProperty("author")
    private String author;//用户名
    @JsonProperty("targetAuthor")
    private String targetAuthor;//被评论人
    @JsonProperty("authorType")
    private String authorType;//用户类型
    @JsonProperty("type")
    private String type;//回复类型
    @JsonProperty("fromCurrentTime")
    private String fromCurrentTime;//发表时间标准格式
    @JsonProperty("content")
    private String content;//内容
    @JsonProperty("createTime")
    private String createTime;//创建时间
    /**
     * Held as text, so numeric ordering by this value needs parsing, and a missing key gives null
     * rather than 0.
     */
    @JsonProperty("commentNum")
    private String commentNum;//楼号
    @JsonProperty("authorPic")
    private String authorPic;//他人头像
    /**
     * The annotation fixes this exact key spelling, and the payload must match it character for
     * character.
     */
    @JsonProperty("targefromCurrentTime")
    private String targefromCurrentTime;//被评论时间标准格式
    @JsonProperty("commentType")
    private String commentType;//类型
    @JsonProperty("targetCreateTime")
    private String targetCreateTime;//被评论时间
    @JsonProperty("targetAuthorUID")
    private String targetAuthorUID;//被评论人id
    @JsonProperty("targetAuthorPic")
    private String targetAuthorPic;//被评论人的头像
    @JsonProperty("targetContent")
    private String targetContent;//被评论内容
    @JsonProperty("authorUID")
    private String authorUID;
    @JsonProperty("topicId")
    private String topicId;
    @JsonProperty("insertTime")
    private String insertTime;//添加时间
    @JsonProperty("userPic")
    private String userPic;//登录用户头像
    @JsonProperty("commentId")
    private String commentId;//评论Id
    @JsonProperty("puid")
    private String puid;//被评论人Id
    /**
     * With no annotation, Jackson binds this through getLocation and setLocation under the key
     * location; renaming those methods would change the key.
     */
    private String location;//评论语言
    /**
     * This array binds through getCommentary and setCommentary. A missing key leaves null, not an
     * empty array, so callers that loop over it must check for null.
     */
    private String[] commentary;//语音流
    /**
     * This is bound by its accessor names, like commentary, and is likewise null when the key is
     * absent.
     */
    private String[] reply ;//回复
    /**
     * This is bound through getGiftType and setGiftType, because it has no annotation.
     */
    private String giftType;//物品类型ID
    @JsonProperty("targetCommentId")
    private String targetCommentId;//被评论中的Id

    public String getTargetCommentId() {
        return targetCommentId;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public void setAuthorPic(String authorPic) {
        this.authorPic = authorPic;
    }

    public String getTargetAuthorPic() {
        return targetAuthorPic;
    }

    public void setTargetAuthorPic(String targetAuthorPic) {
        this.targetAuthorPic = targetAuthorPic;
    }

    public String getFromCurrentTime() {
        return fromCurrentTime;
    }

    public void setFromCurrentTime(String fromCurrentTime) {
        this.fromCurrentTime = fromCurrentTime;
    }

    public String getTargefromCurrentTime() {
        return targefromCurrentTime;
    }

    public void setTargefromCurrentTime(String targefromCurrentTime) {
        this.targefromCurrentTime = targefromCurrentTime;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up in this
     * object.
     */
    public String[] getCommentary() {
        return commentary;
    }

    public void setCommentary(String[] commentary) {
        this.commentary = commentary;
    }

    public String[] getReply() {
        return reply;
    }

    public void setReply(String[] reply) {
        this.reply = reply;
    }

    public String getTargetAuthorUID() {
        return targetAuthorUID;
    }

    public void setTargetAuthorUID(String targetAuthorUID) {
        this.targetAuthorUID = targetAuthorUID;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTargetCreateTime() {
        return targetCreateTime;
    }

    public void setTargetCreateTime(String targetCreateTime) {
        this.targetCreateTime = targetCreateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthorType() {
        return authorType;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public String getTargetAuthor() {
        return targetAuthor;
    }

    public void setTargetAuthor(String targetAuthor) {
        this.targetAuthor = targetAuthor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthorUID() {
        return authorUID;
    }

    public void setAuthorUID(String authorUID) {
        this.authorUID = authorUID;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
