/*
 * Shared string keys for the home component: property names for the me page and the other-user
 * page, AppFactory event names, the extras key that carries event JSON, and the SharedPreferences
 * name and key for the stored mascot message.
 */
package com.nd.sdp.android.module.life.base;

public class LifeConstant {

    /**
     * me页面属性：
     * me_head：头像区域信息（经验、等级、排名、勋章、金币、鲜花）
     * me_mascot：吉祥物配置
     * me_zone：动态、空间
     * me_function：常用、设置
     */

    //默认组织名
    public static final String DEFAULT_ORG_NAME = "undefined";

    /**
     * Property names for the me page; the sections they cover are listed in the block comment
     * above.
     */
    public static final String PROPERTY_ME_HEAD = "me_head";
    public static final String PROPERTY_ME_HEAD_TITLE = "me_head_title";
    public static final String PROPERTY_ME_HEAD_LEVEL = "me_head_level";
    public static final String PROPERTY_ME_HEAD_EXP = "me_head_exp";
    public static final String PROPERTY_ME_HEAD_RANK = "me_head_rank";
    public static final String PROPERTY_ME_HEAD_MEDAL = "me_head_medal";
    public static final String PROPERTY_ME_HEAD_VIP = "me_head_vip";
    public static final String PROPERTY_ME_HEAD_CREDENTIALS = "me_head_credentials";
    public static final String PROPERTY_ME_HEAD_SECOND = "me_head_second";
    public static final String PROPERTY_ME_HEAD_FLOWERS = "me_head_flowers";
    public static final String PROPERTY_ME_HEAD_GOLD = "me_head_gold";
    public static final String PROPERTY_ME_MASCOT = "me_mascot";
    public static final String PROPERTY_ME_ZONE = "me_zone";
    public static final String PROPERTY_ME_FUNCTION = "me_function";

    public static final String PROPERTY_CREDENTIALS_ICON = "credentials_icon";
    public static final String PROPERTY_CREDENTIALS_NAME = "credentials_name";

    /**
     * 其他人个人主页属性：
     * user_id：用户ID
     */
    public static final String PROPERTY_OTHER_USER_ID = "user_id";
    /**
     * Event names that LifeComponent.afterInit registers; each must match the name the sending
     * side triggers.
     */
    public static final String EVENT_PBL_PERSONAL_INFO_CHANGE = "pbl_personal_info_change";
    public static final String EVENT_PBLCOMPONENT_MASCOT = "event_pblcomponent_mascot";
    public static final String EVENT_PBLCOMPONENT_LEVELUP = "event_pblcomponent_levelup";
    /**
     * Key of the payload entry that parseLifeImEventInfo reads as JSON text.
     */
    public static final String EXTRA_IM_EVENT_INFO = "extras";
    /**
     * File name and key under which onPblcomponentMascot keeps the latest mascot event JSON.
     */
    public static final String EVENT_PBLCOMPONENT_MASCOT_STORE_NAME = "event_pblcomponent_mascot_store_name";
    public static final String EVENT_PBLCOMPONENT_MASCOT_STORE_KEY = "event_pblcomponent_mascot_store_key";
}
