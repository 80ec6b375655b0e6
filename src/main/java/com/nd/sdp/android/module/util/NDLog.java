/*
 * Implements ILog by printing each call as "key:<key>, message:<msg>". Errors go to standard error
 * and the info, debug and warning levels go to standard output.
 */
package com.nd.sdp.android.module.util;

import com.nd.smartcan.core.restful.ILog;

public class NDLog implements ILog {

    private static final String TAG = "NDLog";

    @Override
    public void e(String key, String msg) {
        System.err.println("key:" + key + ", message:" + msg);
    }

    @Override
    public void i(String key, String msg) {
        System.out.println("key:" + key + ", message:" + msg);
    }

    @Override
    public void d(String key, String msg) {
        System.out.println("key:" + key + ", message:" + msg);
    }

    @Override
    public void w(String key, String msg) {
        System.out.println("key:" + key + ", message:" + msg);
    }
}
