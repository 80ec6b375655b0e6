package com.nd.sdp.android.module.core;

/**
 * 定义支持的播放器SDK编码
 * <p>
 * 2>>>  Android系统自带的播放器sdk
 * 5>>>  ijkPlayer的sdk
 */
public class PlayerSDKCode {
    /**
     * Only VITAMIO_PLAYER_SDK creates a player in SDKManager. Code 4 is not defined.
     */
    public static final int VITAMIO_PLAYER_SDK = 1; //VitamioPlayer
    public static final int ANDROID_SYS_PLAYER_SDK = 2; //AndroidSysPlayer
    public static final int KSY_PLAYER_SDK = 3; //KsyPlayer
    public static final int IJK_PLAYER_SDK = 5; //IjkPlayer
}
