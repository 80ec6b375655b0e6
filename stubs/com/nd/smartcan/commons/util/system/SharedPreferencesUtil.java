package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the SDK's preferences helper: strings in the named private preferences file. */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored string, or null. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
