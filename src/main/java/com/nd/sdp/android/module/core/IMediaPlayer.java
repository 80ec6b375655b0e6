/*
 * Common control interface for player backends, so SDKManager can hand back one type;
 * VitamioPlayer implements it.
 */
package com.nd.sdp.android.module.core;

import java.io.IOException;
import java.util.Map;

public interface IMediaPlayer {

    void playVideo(String path);

    void setListener();

    void ndPrepare() throws IOException;

    void ndPrepareAsync();

    void ndStart();

    void ndPause();

    void ndStop();

    void ndReset();

    void ndRelease();

    boolean ndIsPlaying();

    /**
     * A PlayerStatusCode lifecycle value; VitamioPlayer gives -1 before any nd call.
     */
    int getPlayState();

    Map<String, Integer> adjustAspectRatio(int videoWidth, int videoHeight);
}
