/*
 * Drives one topic pager item: toggling a praise, loading a video thumbnail, and downloading audio
 * or video. Each call subscribes to the matching TopicMainItemManagerModule Observable on the io
 * scheduler and delivers results to TopicMainPagerItemMvpView on the Android main thread. The
 * module must be set before any call, and a view must be attached when callbacks arrive. Audio and
 * video downloads share one module method and differ only in which view methods receive progress
 * and errors.
 */
package com.nd.sdp.star.ministar.module.topic.main.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainDownloadFileData;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpRaw;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpResult;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.ui.TopicMainPagerItemMvpView;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 圈子条目Presenter
 */
public class TopicMainPagerItemPresenter extends BasePresenter<TopicMainPagerItemMvpView> {

    /**
     * Set by TopicMainPagerItemPresenter_MembersInjector, or replaced through setModule.
     */
    @Inject
    @Singleton
    TopicMainItemManagerModule module;

    public void setModule(
            TopicMainItemManagerModule pModule) {
        module = pModule;
    }

    /**
     * 点赞，取消点赞
     *
     * @param upRaw 参数
     */
    public void doUp(UpRaw upRaw) {
        module.doUp(upRaw)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets dealUpResult(null). A success with a null body
                        // is different: handleUpResult makes no view call at all in that case.
                        getMvpView().dealUpResult(null);
                    }

                    @Override
                    public void onNext(UpResult upResult) {
                        handleUpResult(upResult);
                    }

                    private void handleUpResult(UpResult upResult) {
                        if (null != upResult) {
                            getMvpView().dealUpResult(upResult);
                        }
                    }
                });
    }
    /**
     * 获取视频的缩略图
     *
     * @param strPath 文件本地路径
     * @param strUrl 文件远程路径
     */
    public void getThumbnail(String strPath, String strUrl) {
        module.getThumbnail(strPath, strUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored here, but the module maps read failures to a null bitmap
                    // instead of onError. handleThumbnail drops that null, so a failed thumbnail
                    // leaves the view unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        handleThumbnail(bitmap);
                    }

                    private void handleThumbnail(Bitmap pBitmap) {
                        if (null != pBitmap) {
                            getMvpView().showVideoThumbnail(pBitmap);
                        }
                    }
                });
    }

    /**
     * 下载音频
     *
     * @param context 上下文
     * @param strUrl     下载地址
     * @param strTopicId 圈子Id
     */
    public void downloadAudio(Context context, String strUrl, String strTopicId) {
        // onBackpressureBuffer sits before observeOn so progress items produced faster than the
        // main thread consumes them are queued. Without it, observeOn's bounded buffer could
        // overflow and raise MissingBackpressureException.
        module.downloadFile(context, strUrl, strTopicId)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopicMainDownloadFileData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().dealDownloadAudioErr();
                    }

                    @Override
                    public void onNext(TopicMainDownloadFileData pTopicMainDownloadFileData) {
                        handleDownloadAudio(pTopicMainDownloadFileData);
                    }

                    private void handleDownloadAudio(TopicMainDownloadFileData pTopicMainDownloadFileData) {
                        // Every progress item, including a null one, goes straight to the view.
                        // The item at progress 100 arrives before onCompleted.
                        getMvpView().dealDownloadAudioData(pTopicMainDownloadFileData);
                    }
                });
    }

    /**
     * 下载视频
     *
     * @param context 上下文
     * @param strUrl     下载地址
     * @param strTopicId 圈子Id
     */
    public void downloadVideo(Context context, String strUrl, String strTopicId) {
        // Same pipeline as downloadAudio, including the backpressure buffer. Only the view
        // callbacks differ.
        module.downloadFile(context, strUrl, strTopicId)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopicMainDownloadFileData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A -1 progress from the downloader ends up here, with no detail about the
                        // cause.
                        getMvpView().dealDownloadVideoErr();
                    }

                    @Override
                    public void onNext(TopicMainDownloadFileData pTopicMainDownloadFileData) {
                        handleDownloadVideo(pTopicMainDownloadFileData);
                    }

                    private void handleDownloadVideo(TopicMainDownloadFileData pTopicMainDownloadFileData) {
                        getMvpView().dealDownloadVideoData(pTopicMainDownloadFileData);
                    }
                });
    }
}
