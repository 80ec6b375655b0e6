/*
 * Keeps one process-wide live base URL; the getter returns null until the setter has been called.
 */
package com.nd.sdp.android.module.util;

public class URLManager {
    private static String liveBaseUrl;

    public static void setLiveBaseUrl(String url) {
        liveBaseUrl = url;
    }

    public static String getLiveBaseUrl() {
        return liveBaseUrl;
    }
}
