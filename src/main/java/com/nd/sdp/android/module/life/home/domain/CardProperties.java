/*
 * Collects display settings for a user card from an Android Intent in one pass. The constructor
 * reads whether another user's card is shown and that user's id, a credentials icon and name, and
 * ten show/hide flags. Apart from IS_OTHER_USER, every value is fetched through LifeComponent
 * helpers, with false passed as the default for each flag. After construction the object holds
 * plain state that the setters can overwrite, and nothing rereads the Intent.
 */
package com.nd.sdp.android.module.life.home.domain;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.nd.sdp.android.module.life.base.LifeComponent;

/**
 * There is no no-argument constructor, so an Intent is needed to create an instance.
 */
public class CardProperties {
    private boolean isOtherUser;
    /**
     * Stays 0 unless IS_OTHER_USER is true and user_id is a digit string.
     */
    private long otherUserId;
    private Drawable credentials_icon;
    private String credentials_name;

    private boolean me_head_credentials;  //等级——学生证
    private boolean me_head_exp;          //经验值
    private boolean me_head_level;        //星球等级
    private boolean me_head_title;        //中间的称谓
    private boolean me_head_vip;          //VIP徽章展示
    private boolean me_head_medal;        //勋章展示
    private boolean me_head_gold;        //金币
    private boolean me_head_flowers;      //鲜花
    private boolean me_head_rank;        //排行
    private boolean me_head_second;      //秒玩号

    public boolean isOtherUser() {
        return isOtherUser;
    }

    public void setOtherUser(boolean otherUser) {
        isOtherUser = otherUser;
    }

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public Drawable getCredentials_icon() {
        return credentials_icon;
    }

    public void setCredentials_icon(Drawable credentials_icon) {
        this.credentials_icon = credentials_icon;
    }

    public String getCredentials_name() {
        return credentials_name;
    }

    public void setCredentials_name(String credentials_name) {
        this.credentials_name = credentials_name;
    }

    public boolean isMe_head_credentials() {
        return me_head_credentials;
    }

    public void setMe_head_credentials(boolean me_head_credentials) {
        this.me_head_credentials = me_head_credentials;
    }

    public boolean isMe_head_exp() {
        return me_head_exp;
    }

    public void setMe_head_exp(boolean me_head_exp) {
        this.me_head_exp = me_head_exp;
    }

    public boolean isMe_head_level() {
        return me_head_level;
    }

    public void setMe_head_level(boolean me_head_level) {
        this.me_head_level = me_head_level;
    }

    public boolean isMe_head_title() {
        return me_head_title;
    }

    public void setMe_head_title(boolean me_head_title) {
        this.me_head_title = me_head_title;
    }

    public boolean isMe_head_vip() {
        return me_head_vip;
    }

    public void setMe_head_vip(boolean me_head_vip) {
        this.me_head_vip = me_head_vip;
    }

    public boolean isMe_head_medal() {
        return me_head_medal;
    }

    public void setMe_head_medal(boolean me_head_medal) {
        this.me_head_medal = me_head_medal;
    }

    public boolean isMe_head_gold() {
        return me_head_gold;
    }

    public void setMe_head_gold(boolean me_head_gold) {
        this.me_head_gold = me_head_gold;
    }

    public boolean isMe_head_flowers() {
        return me_head_flowers;
    }

    public void setMe_head_flowers(boolean me_head_flowers) {
        this.me_head_flowers = me_head_flowers;
    }

    public boolean isMe_head_rank() {
        return me_head_rank;
    }

    public void setMe_head_rank(boolean me_head_rank) {
        this.me_head_rank = me_head_rank;
    }

    public boolean isMe_head_second() {
        return me_head_second;
    }

    public void setMe_head_second(boolean me_head_second) {
        this.me_head_second = me_head_second;
    }

    public CardProperties(Intent intent) {
        // getBooleanExtra returns false when the extra is missing; a null intent throws
        // NullPointerException here before anything else is read.
        isOtherUser = intent.getBooleanExtra("IS_OTHER_USER", false);
        // The user id is parsed only for another user's card; otherwise otherUserId keeps its
        // default of 0.
        if(isOtherUser) {
            String userIdString = LifeComponent.getProperty(intent, "user_id");
            // The regex needs one or more digits, so "42" gives 42L, while null, "", "-5" or "4a"
            // give 0L; a digit string above Long.MAX_VALUE, such as twenty nines, still matches
            // and makes Long.parseLong throw NumberFormatException out of the constructor.
            otherUserId = userIdString != null && userIdString.matches("\\d+") ? Long.parseLong(userIdString) : 0L;
        }
        // The icon is looked up by key alone, without the Intent, while the name on the next line
        // is read through the Intent, so the two come through different lookups.
        credentials_icon = LifeComponent.getPropertyDrawable("credentials_icon");
        credentials_name = LifeComponent.getProperty(intent, "credentials_name");

        // Each flag is false unless its key resolves to true. Adding a flag needs a field, a
        // getter and setter pair, and a line in this block.
        me_head_credentials = LifeComponent.getPropertyBool(intent, "me_head_credentials", false);
        me_head_exp = LifeComponent.getPropertyBool(intent, "me_head_exp", false);
        me_head_level = LifeComponent.getPropertyBool(intent, "me_head_level", false);
        me_head_title = LifeComponent.getPropertyBool(intent, "me_head_title", false);
        me_head_vip = LifeComponent.getPropertyBool(intent, "me_head_vip", false);
        me_head_medal = LifeComponent.getPropertyBool(intent, "me_head_medal", false);
        me_head_gold = LifeComponent.getPropertyBool(intent, "me_head_gold", false);
        me_head_flowers = LifeComponent.getPropertyBool(intent, "me_head_flowers", false);
        me_head_rank = LifeComponent.getPropertyBool(intent, "me_head_rank", false);
        me_head_second = LifeComponent.getPropertyBool(intent, "me_head_second", false);

    }
}
