/*
 * Holds a gift-sending response as Jackson maps it from snake_case keys. Several Java names differ
 * from their keys: gid reads uid, and userId reads event_target. A search of the payload by field
 * name will therefore miss them. All fields except changePropertyVal are Strings and stay null
 * when their key is absent.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 礼物
 */

public class GiftSend {

    @JsonProperty("response_code")
    private String responseCode;//响应码
    @JsonProperty("uid")
    private String gid;//服务实例ID
    @JsonProperty("event_source")
    private String eventSource;//来源
    @JsonProperty("event_target")
    private String userId;//用户ID
    /**
     * This is a primitive int, so an absent key leaves 0, which cannot be told apart from an
     * explicit zero.
     */
    @JsonProperty("change_property_val")
    private int changePropertyVal;//变化数量
    /**
     * The operator is kept as text; nothing in this class applies it to changePropertyVal.
     */
    @JsonProperty("operator")
    private String operator;//操作符
    @JsonProperty("property_code")
    private String propertyCode;//道具ID

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getChangePropertyVal() {
        return changePropertyVal;
    }

    public void setChangePropertyVal(int changePropertyVal) {
        this.changePropertyVal = changePropertyVal;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPropertyCode() {
        return propertyCode;
    }

    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
    }
}
