/*
 * Holds a user's level, rank, experience, reward and location data in one object. Jackson fills it
 * from snake_case JSON keys, and ORMLite stores it as one table row keyed by uid. Every field is a
 * plain value with a getter and setter and no checks, so the object carries whatever the server or
 * database supplied. Implementing Serializable lets the whole object go through Java
 * serialization.
 */
package com.nd.sdp.star.ministar.module.person.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * With no table name given, ORMLite derives one from the class. The key is uid, marked id = true,
 * so the table holds one row per user id.
 */
@DatabaseTable
public class PblInfo implements Serializable {
    
    /**
     * 用户id
     */
    @DatabaseField(id = true)
    @JsonProperty("user_id")
    private long uid;
    
    /**
     * 用户等级
     */
    @DatabaseField
    @JsonProperty("level")
    private int level;
    
    /**
     * 用户排名
     */
    @DatabaseField
    @JsonProperty("rank")
    private int rank;

    @DatabaseField
    private int gradeRank;

    /**
     * Same mapping as gradeRank: persisted, but with no snake_case JSON key.
     */
    @DatabaseField
    private int gradeRankOffset;
    
    /**
     * 据下一名差值
     */
    @DatabaseField
    @JsonProperty("rank_offset")
    private int rankOffset;
    
    /**
     * 当前等级的经验
     */
    @DatabaseField
    @JsonProperty("exp")
    private int exp;
    
    /**
     * 当前等级的最大经验
     */
    @DatabaseField
    @JsonProperty("max_exp")
    private int maxExp;
    
    /**
     * 奖励描述
     */
    @DatabaseField
    @JsonProperty("reward_desc")
    private String rewardDesc;

    /**
     * 排名百分比
     */
    @DatabaseField
    @JsonProperty("rank_percent")
    private int rankPercent;
    
    /**
     * Read through isUp, the boolean getter form, so the bean property name stays up and matches
     * the JSON key.
     */
    @DatabaseField
    @JsonProperty("up")
    private boolean up;

    /**
     * Null when the response omits up_desc, and stored as null.
     */
    @DatabaseField
    @JsonProperty("up_desc")
    private String upDesc;
    
    /**
     * 等级名称
     */
    @DatabaseField
    @JsonProperty("honor")
    private String honor;
    /**
     * 等级图标
     */
    @DatabaseField
    @JsonProperty("honor_icon")
    private String honorIcon;
    
    /**
     * 所属榜单名称
     */
    @DatabaseField
    @JsonProperty("bang_location")
    private String bangLocation;
    /**
     * 明星币
     */
    @DatabaseField
    @JsonProperty("gold")
    private int gold;
    /**
     * 用户城市代码
     */
    @DatabaseField
    @JsonProperty("city_code")
    private int cityCode;
    /**
     * 用户省级代码
     */
    @DatabaseField
    @JsonProperty("province_code")
    private int provinceCode;
    /**
     * 用户所属城市
     */
    @DatabaseField
    @JsonProperty("city_name")
    private String cityName;
    /**
     * 用户所属省
     */
    @DatabaseField
    @JsonProperty("province_name")
    private String provinceName;
    
    public int getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    public int getGradeRankOffset() {
        return gradeRankOffset;
    }

    public void setGradeRankOffset(int gradeRankOffset) {
        this.gradeRankOffset = gradeRankOffset;
    }

    public long getUid() {
        return uid;
    }
    
    /**
     * uid is the row key, so changing it on a stored object makes later updates address a
     * different row.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public int getRank() {
        return rank;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    public int getRankOffset() {
        return rankOffset;
    }
    
    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }
    
    public int getExp() {
        return exp;
    }
    
    public void setExp(int exp) {
        this.exp = exp;
    }
    
    public int getMaxExp() {
        return maxExp;
    }
    
    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }
    
    /**
     * Like every String field here, it stays null when the JSON lacks its key, so callers should
     * allow for null.
     */
    public String getRewardDesc() {
        return rewardDesc;
    }
    
    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }
    
    public int getRankPercent() {
        return rankPercent;
    }
    
    public void setRankPercent(int rankPercent) {
        this.rankPercent = rankPercent;
    }
    
    public boolean isUp() {
        return up;
    }
    
    public void setUp(boolean up) {
        this.up = up;
    }
    
    public String getUpDesc() {
        return upDesc;
    }
    
    public void setUpDesc(String upDesc) {
        this.upDesc = upDesc;
    }
    
    public String getHonor() {
        return honor;
    }
    
    public void setHonor(String honor) {
        this.honor = honor;
    }
    
    public String getBangLocation() {
        return bangLocation;
    }
    
    public void setBangLocation(String bangLocation) {
        this.bangLocation = bangLocation;
    }
    
    public int getGold() {
        return gold;
    }
    
    public void setGold(int gold) {
        this.gold = gold;
    }
    
    public String getHonorIcon() {
        return honorIcon;
    }
    
    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }
    
    public int getCityCode() {
        return cityCode;
    }
    
    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
    
    public int getProvinceCode() {
        return provinceCode;
    }
    
    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }
    
    public String getCityName() {
        return cityName;
    }
    
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    public String getProvinceName() {
        return provinceName;
    }
    
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
    
    
    /**
     * Debug text in the form PblInfo{uid=..., level=...}. gradeRank, gradeRankOffset, bangLocation
     * and gold are not included, so they never show in this output.
     */
    @Override
    public String toString() {
        // A null string field prints as 'null' inside the quotes, because string concatenation
        // turns null into that word.
        return "PblInfo{"
               + "uid=" + uid
               + ", level=" + level
               + ", rank=" + rank
               + ", rankOffset=" + rankOffset
               + ", exp=" + exp
               + ", maxExp=" + maxExp
               + ", rewardDesc='" + rewardDesc + '\''
               + ", rankPercent=" + rankPercent
               + ", up=" + up
               + ", upDesc='" + upDesc + '\''
               + ", honor='" + honor + '\''
               + ", honorIcon='" + honorIcon + '\''
               + ", cityCode='" + cityCode + '\''
               + ", provinceCode='" + provinceCode + '\''
               + ", cityName='" + cityName + '\''
               + ", provinceName='" + provinceName + '\''
               + '}';
    }
}
