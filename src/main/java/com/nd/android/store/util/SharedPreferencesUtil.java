/*
 * Wraps one private preferences file, social_store.cfg, as a lazily created singleton with typed
 * getters and overloaded setValue writers. Each write commits immediately and blocks until the
 * value is stored.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static final String TAG = SharedPreferencesUtil.class.getSimpleName();

    // 系统配置文件
    private static final String CONFIG_NAME = "social_store.cfg";
    private SharedPreferences mSharePreferences;
    /**
     * Created from the first context passed to getInstatce; later contexts are ignored.
     */
    private static SharedPreferencesUtil mInstance;

    private SharedPreferencesUtil(Context context) {
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstatce(Context context) {
        if (null == mInstance) {
            mInstance = new SharedPreferencesUtil(context);
        }

        return mInstance;
    }

    public boolean removeCfgItem(String key) {
        // Returns commit's result, which is true when the removal was written to storage.
        return mSharePreferences.edit().remove(key).commit();
    }

    public long getLong(String key, long defValue) {
        return mSharePreferences.getLong(key, defValue);
    }

    /**
     * Each setValue overload discards commit's boolean result and returns nothing.
     */
    public void setValue(String key, long value) {
        mSharePreferences.edit().putLong(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mSharePreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSharePreferences.getString(key, defValue);
    }

    public void setValue(String key, int value) {
        mSharePreferences.edit().putInt(key, value).commit();
    }

    public void setValue(String key, String value) {
        mSharePreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharePreferences.getBoolean(key, defValue);
    }

    public void setValue(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).commit();
    }
    
    /**
     * Checks only that the key exists, so it is true even when the stored value equals a default.
     */
    public boolean isContains(String key){
        return mSharePreferences.contains(key);
    }
}
