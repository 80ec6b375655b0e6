/*
 * Holds a JSON response that Jackson binds from snake_case keys: total experience, medal count,
 * and nested PblInfo and UserInfo objects. Unlike PblInfo it has no ORMLite annotations and is not
 * Serializable, so it serves only as a transfer shape.
 */
package com.nd.sdp.star.ministar.module.person.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeInfo {
    
    @JsonProperty("total_exp")
    private int totalExp;
    /**
     * Absent or null keys leave these nested objects null.
     */
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;
    @JsonProperty("user_info")
    private UserInfo userInfo;
    
    @JsonProperty("medal_count")
    private int medalCount;
    
    public int getTotalExp() {
        return totalExp;
    }
    
    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }
    
    public PblInfo getPblInfo() {
        return pblInfo;
    }
    
    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    public int getMedalCount() {
        return medalCount;
    }
    
    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }
}
