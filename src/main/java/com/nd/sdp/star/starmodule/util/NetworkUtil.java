package com.nd.sdp.star.starmodule.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Network state for requests that run without a screen at hand.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkConnected() {
        return com.nd.android.store.util.NetworkUtil.isNetworkConnected(AppFactory.instance().getApplicationContext());
    }
}
