/*
 * Keeps a lazily created single instance that stores login preferences under fixed keys: the
 * auto-login flag, the account, organisation names and a password. Every read and write goes
 * through PreferencesUtils with the stored application context. Each no-argument getter calls its
 * overload with a default: true for auto-login and an empty string for the rest.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;

public class PreferencesConfig {

    private static PreferencesConfig mInstance;
    /**
     * Application context, or null when a null context reached the constructor.
     */
    Context mContext;

    private static final String AUTOLOGIN = "AUTOLOGIN";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PASSWORD = "PASSWORD";
    private static final String ORG_NAME = "ORG_NAME";
    private static final String VORG_NAME = "VORG_NAME";
    private static final String CHOOSE_ORG_NAME = "CHOOSE_ORG_NAME";
    private static final String CHOOSE_ORG_FULL_NAME = "CHOOSE_ORG_FULL_NAME";


    private PreferencesConfig(Context context) {
        if (context != null) {
            // Keeps the application context, so the long-lived singleton does not hold an
            // activity.
            this.mContext = context.getApplicationContext();
        }
    }

    public static PreferencesConfig getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // same instance.
        if (mInstance == null) {
            mInstance = new PreferencesConfig(context);
        }
        return mInstance;
    }

    public boolean isAutoLogin() {
        // Auto-login counts as on when the flag was never stored.
        return isAutoLogin(true);
    }

    public boolean isAutoLogin(boolean defaultValue) {
        return PreferencesUtils.getBoolean(mContext, AUTOLOGIN, defaultValue);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        PreferencesUtils.putBoolean(mContext, AUTOLOGIN, isAutoLogin);
    }

    public String getAccount() {
        // Returns an empty string when no account was stored.
        return getAccount("");
    }

    public String getAccount(String defaultValue) {
        return PreferencesUtils.getString(mContext, ACCOUNT, defaultValue);
    }

    public void setAccount(String account) {
        PreferencesUtils.putString(mContext, ACCOUNT, account);
    }


    public String getOrgName() {
        return getOrgName("");
    }

    /**
     * The defaultValue overloads let a caller tell an unset key from a stored value by passing its
     * own default.
     */
    public String getOrgName(String defaultValue) {
        return PreferencesUtils.getString(mContext, ORG_NAME, defaultValue);
    }

    public void setOrgName(String orgName) {
        PreferencesUtils.putString(mContext, ORG_NAME, orgName);
    }

    /**
     * Same pattern as the org name, under its own separate key.
     */
    public String getVOrgName() {
        return getVOrgName("");
    }

    public String getVOrgName(String defaultValue) {
        return PreferencesUtils.getString(mContext, VORG_NAME, defaultValue);
    }

    public void setVOrgName(String orgName) {
        PreferencesUtils.putString(mContext, VORG_NAME, orgName);
    }

    public String getChooseOrgName() {
        return getChooseOrgName("");
    }

    public String getChooseOrgName(String defaultValue) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_NAME, defaultValue);
    }

    /**
     * The chosen short and full org names live under two independent keys, so a caller setting one
     * must set the other as well.
     */
    public void setChooseOrgName(String orgName) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_NAME, orgName);
    }

    public String getChooseOrgFullName() {
        return getChooseOrgFullName("");
    }

    public String getChooseOrgFullName(String defaultValue) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_FULL_NAME, defaultValue);
    }

    public void setChooseOrgFullName(String orgName) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_FULL_NAME, orgName);
    }

    @Deprecated
    public String getPassword() {
        return getPassword("");
    }

    @Deprecated
    public String getPassword(String defaultValue) {
        return PreferencesUtils.getString(mContext, PASSWORD, defaultValue);
    }

    @Deprecated
    public void setPassword(String password) {
        PreferencesUtils.putString(mContext, PASSWORD, password);
    }
}
