package com.nd.smartcan.core.restful;

import android.util.Log;

/** Stand-in for the maker's SDK class com.nd.smartcan.core.restful.LogHandler: static logging to android.util.Log. */
public final class LogHandler {
    private LogHandler() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
