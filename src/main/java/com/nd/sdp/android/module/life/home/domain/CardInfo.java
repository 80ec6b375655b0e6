/*
 * Holds a user card parsed from JSON by Jackson. The top-level keys User, DataObj, Rank, VIP and
 * Medals each fill one field, and the nested static classes model the objects inside those keys.
 * Each @JsonProperty gives the exact, case-sensitive JSON key, so a Java field can be renamed
 * without changing which key is read, but editing an annotation string does change it. No
 * constructor sets anything, so a key missing from the JSON leaves a reference field null and an
 * int field 0, and readers must check before use.
 */
package com.nd.sdp.android.module.life.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardInfo {
    /**
     * Top-level keys start with an uppercase letter, while the nested classes use lowercase keys
     * such as level and icon; each must match the payload exactly.
     */
    @JsonProperty("User")
    private User user;
    @JsonProperty("DataObj")
    private DataObj dataObj;
    @JsonProperty("Rank")
    private Rank rank;
    /**
     * VIP and Medals both deserialize into arrays of the same Medals class, so a field added to
     * Medals is read from both lists; either array is null when its key is absent and empty when
     * the JSON holds [].
     */
    @JsonProperty("VIP")
    private Medals[] vipList;
    @JsonProperty("Medals")
    private Medals[] medalsList;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DataObj getDataObj() {
        return dataObj;
    }

    public void setDataObj(DataObj dataObj) {
        this.dataObj = dataObj;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    /**
     * Returns the stored array itself, so changing an element through the result changes this
     * object too; getMedalsList behaves the same way.
     */
    public Medals[] getVipList() {
        return vipList;
    }

    public void setVipList(Medals[] vipList) {
        this.vipList = vipList;
    }

    public Medals[] getMedalsList() {
        return medalsList;
    }

    public void setMedalsList(Medals[] medalsList) {
        this.medalsList = medalsList;
    }

    /**
     * The int fields stay 0 and the String fields stay null when their keys are missing, so a
     * stored 0 cannot be told apart from an absent value.
     */
    public static class User {
        @JsonProperty("level")
        private int level;
        @JsonProperty("cexp")
        private int cexp;
        @JsonProperty("sex")
        private int sex;
        @JsonProperty("pic")
        private String pic;
        @JsonProperty("nickName")
        private String nickName;
        @JsonProperty("gold")
        private int gold;
        @JsonProperty("rflowers")
        private int rflowers;
        @JsonProperty("signature")
        private String signature;
        @JsonProperty("gap")
        private int gap;
        @JsonProperty("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCexp() {
            return cexp;
        }

        public void setCexp(int cexp) {
            this.cexp = cexp;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getRflowers() {
            return rflowers;
        }

        public void setRflowers(int rflowers) {
            this.rflowers = rflowers;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getGap() {
            return gap;
        }

        public void setGap(int gap) {
            this.gap = gap;
        }
    }

    /**
     * Every field is an Icon, so each key inside DataObj must hold an object with icon and name
     * keys rather than a plain string.
     */
    public static class DataObj {

        @JsonProperty("levelBackground")
        private Icon levelBackground;
        @JsonProperty("rankIcon")
        private Icon rankIcon;
        @JsonProperty("goldIcon")
        private Icon goldIcon;
        @JsonProperty("flowerIcon")
        private Icon flowerIcon;
        /**
         * The key is read as leveImg exactly; renaming the field is harmless, but changing the
         * annotation string makes Jackson look for a different key.
         */
        @JsonProperty("leveImg")
        private Icon leveImg;
        @JsonProperty("credentialsIcon")
        private Icon credentialsIcon;
        /**
         * credentials and credentialsIcon are separate keys of the same Icon type and are filled
         * independently, so either, both or neither may be present.
         */
        @JsonProperty("credentials")
        private Icon credentials;

        public Icon getLevelBackground() {
            return levelBackground;
        }

        public void setLevelBackground(Icon levelBackground) {
            this.levelBackground = levelBackground;
        }

        public Icon getRankIcon() {
            return rankIcon;
        }

        public void setRankIcon(Icon rankIcon) {
            this.rankIcon = rankIcon;
        }

        public Icon getGoldIcon() {
            return goldIcon;
        }

        public void setGoldIcon(Icon goldIcon) {
            this.goldIcon = goldIcon;
        }

        public Icon getFlowerIcon() {
            return flowerIcon;
        }

        public void setFlowerIcon(Icon flowerIcon) {
            this.flowerIcon = flowerIcon;
        }

        public Icon getLeveImg() {
            return leveImg;
        }

        public void setLeveImg(Icon leveImg) {
            this.leveImg = leveImg;
        }

        public Icon getCredentialsIcon() {
            return credentialsIcon;
        }

        public void setCredentialsIcon(Icon credentialsIcon) {
            this.credentialsIcon = credentialsIcon;
        }

        public Icon getCredentials() {
            return credentials;
        }

        public void setCredentials(Icon credentials) {
            this.credentials = credentials;
        }
    }

    /**
     * Pairs the icon and name strings found under one DataObj key; either is null when its key is
     * absent.
     */
    public static class Icon {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("name")
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Wraps a single int, so the Rank key must hold an object such as {"rank": 3}, giving
     * getRank() == 3; a missing rank key inside that object yields 0.
     */
    public static class Rank {

        @JsonProperty("rank")
        private int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    /**
     * Element type shared by the VIP and Medals arrays; type defaults to 0, and desc, name and the
     * three picture strings bPic, pic and underPic are each null when absent.
     */
    public static class Medals {

        @JsonProperty("type")
        private int type;
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("bPic")
        private String bPic;
        @JsonProperty("pic")
        private String pic;
        @JsonProperty("underPic")
        private String underPic;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnderPic() {
            return underPic;
        }

        public void setUnderPic(String underPic) {
            this.underPic = underPic;
        }

        /**
         * The accessor pair getbPic/setbPic keeps the lowercase b; the JSON key bPic comes from
         * the field annotation, not from these method names.
         */
        public String getbPic() {
            return bPic;
        }

        public void setbPic(String bPic) {
            this.bPic = bPic;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
