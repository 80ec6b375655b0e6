/*
 * Contract for environment configs: supply the chat-room URL and apply it.
 */
package com.nd.sdp.android.module.envconfig;

public interface IEnvConfig {
    void setEvnConfig();
    String LIVE_CHAT_URL();// 聊天室
}
