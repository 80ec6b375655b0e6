package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.util.AppContextUtils: the application
 * context, set when the framework starts (AppDelegate, SmartCanApp).
 */
public final class AppContextUtils {
    private static volatile Context sContext;

    private AppContextUtils() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        sContext = app != null ? app : context;
    }
}
