/*
 * Callbacks a presenter uses to hand one topic page a video thumbnail bitmap, downloaded video or
 * audio file data, a download failure for either, and an up result.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui;

import android.graphics.Bitmap;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainDownloadFileData;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpResult;
import com.nd.sdp.star.starmodule.view.MvpView;

public interface TopicMainPagerItemMvpView extends MvpView{
    public void showVideoThumbnail(Bitmap bmpData);

    public void dealDownloadVideoData(TopicMainDownloadFileData data);

    public void dealDownloadAudioData(TopicMainDownloadFileData data);

    public void dealDownloadVideoErr();

    public void dealDownloadAudioErr();

    void dealUpResult(UpResult upResult);
}
