/*
 * Pass-through that asks the store library's NetworkUtil whether the given context has a connected
 * network.
 */
package com.nd.sdp.star.ministar.module.util;

import android.content.Context;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.nd.android.store.util.NetworkUtil.isNetworkConnected(context);
    }
}
