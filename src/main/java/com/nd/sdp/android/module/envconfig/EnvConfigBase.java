/*
 * Base environment config whose setEvnConfig pushes the subclass's LIVE_CHAT_URL into URLManager
 * as the live base URL.
 */
package com.nd.sdp.android.module.envconfig;

import com.nd.sdp.android.module.util.URLManager;

public abstract class EnvConfigBase implements IEnvConfig {

    @Override
    public void setEvnConfig() {
        URLManager.setLiveBaseUrl(LIVE_CHAT_URL());
    }

    @Override
    abstract public String LIVE_CHAT_URL();// 聊天室
}
