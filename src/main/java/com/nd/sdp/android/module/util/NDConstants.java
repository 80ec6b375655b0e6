/*
 * Holds shared constants: the broadcast action and extra keys for forwarded chat messages, which
 * match the ones LiveComponent.receiveData uses, and integer codes for the two player SDK types.
 */
package com.nd.sdp.android.module.util;

/**
 * 直播宏常量类
 */
public class NDConstants {

    public static final class MODULE_LIVE_JPUSH {
        public static final String MESSAGE_RECEIVED_ACTION = "com.nd.sdp.android.module.message_received_action";

        public static final String KEY_MESSAGE = "key_message";
        public static final String KEY_EXTRAS  = "key_type";
        public static final String KEY_BODY    = "body";
    }

    public static final class PLAYER_SDK_TYPE {
        public static final int SDK_TYPE_VITAMIO = 1;

        public static final int SDK_TYPE_SYSTEM =2;
    }

}
