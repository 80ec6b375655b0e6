/*
 * Chooses and creates a player backend from a PlayerSDKCode value and holds it for getMediaPlayer.
 * Only the Vitamio code creates a player. Other codes leave the field as it was, which is null on
 * a fresh manager.
 */
package com.nd.sdp.android.module.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;

/**
 * SDK管理类，根据不同的SDK编码（int）初始化不同的SDK
 */
public class SDKManager {
    private IMediaPlayer mediaPlayer;

    /**
     * 不同的SDK进行切换
     *
     * @param sdkCode
     */
    public void initSDK(int sdkCode, Context context) {
        switch (sdkCode) {
            case PlayerSDKCode.VITAMIO_PLAYER_SDK:
                // context must be an Activity here and a BaseActivity for VitamioPlayer's cast; if
                // the check fails a toast is shown and no player is stored.
                if (!LibsChecker.checkVitamioLibs((Activity) context)) {
                    Toast.makeText(context, "当前设备不支持vitamio！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mediaPlayer = new VitamioPlayer(context, true);
                }
                break;
            case PlayerSDKCode.ANDROID_SYS_PLAYER_SDK:
                break;


        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
