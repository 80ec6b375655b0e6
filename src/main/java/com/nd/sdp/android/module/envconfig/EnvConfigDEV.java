/*
 * Development environment config that hands a fixed chat-room base URL to EnvConfigBase's
 * setEvnConfig.
 */
package com.nd.sdp.android.module.envconfig;

public class EnvConfigDEV extends EnvConfigBase {
    private static final String LIVE_CHAT_DEV_BASE_URL = "http://service.dev.example";

    @Override
    public String LIVE_CHAT_URL() {
        return LIVE_CHAT_DEV_BASE_URL;
    }

}
