/*
 * URL templates for the life module's endpoints. Every template starts with
 * ${_url}/v0.8/${_orgName}, and its placeholders use the URLParam key names plus the "_field" key
 * that SettingCmd adds.
 */
package com.nd.sdp.android.module.life.command;

/**
 * 常量。
 *
 */
public class URLConstant {
    /**
     * 获取卡片数据。
     */
    public static final String CARD_DATA = "${_url}/v0.8/${_orgName}/data/card?uid=${_userId}";

    /**
     * 获取功能数据。
     */
    public static final String FUNC_DATA = "${_url}/v0.8/${_orgName}/data/funcs";

    /**
     * 获取动态数据。
     */
    public static final String DYNAMIC_DATA = "${_url}/v0.8/${_orgName}/data/dynamic?uid=${_userId}";

    /**
     * 用户注册回调
     */
    public static final String register_callback = "${_url}/v0.8/${_orgName}/user/${_userId}/register";
    /**
     * The private constructor keeps this a holder of constants that is never instantiated.
     */
    private URLConstant() {
    }

    /**
     * 获取个人资料
     */
    public static final String PERSONAL_DATA = "${_url}/v0.8/${_orgName}/data/cardInfoIos?uid=${_userId}";

    /**
     * 个人资料编辑
     */
    public static final String EDIT_PERSONAL_DATA = "${_url}/v0.8/${_orgName}/event/${_field}";

    /**
     * 签到
     */
    public static final String DO_SIGN = "${_url}/v0.8/${_orgName}/event/sign";

}
