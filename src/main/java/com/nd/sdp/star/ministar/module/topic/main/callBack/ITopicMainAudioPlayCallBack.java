/*
 * Callback interface through which audio playback reports either normal completion or an error.
 */
package com.nd.sdp.star.ministar.module.topic.main.callBack;

public interface ITopicMainAudioPlayCallBack {
    public void playOver();
    public void playErr();
}
