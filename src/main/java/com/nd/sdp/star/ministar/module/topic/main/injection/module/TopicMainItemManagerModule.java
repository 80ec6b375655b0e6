/*
 * Wraps three blocking item operations as cold RxJava 1 Observables: a praise or unpraise POST
 * through the inherited StarDao doPost, a file download driven by TopicMainFileDownLoader
 * callbacks, and reading a video thumbnail with MediaMetadataRetriever. Nothing runs until
 * something subscribes, and the work runs on the thread the subscriber picks with subscribeOn. The
 * presenter subscribes on the io scheduler and observes on the main thread. The class keeps no
 * state between calls, so one instance can serve many items.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.nd.sdp.star.ministar.common.URLConstants;
import com.nd.sdp.star.ministar.module.topic.main.business.TopicMainFileDownLoader;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainDownloadFileData;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpRaw;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpResult;
import com.nd.sdp.star.starmodule.dao.StarDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

import dagger.Module;
import rx.Observable;
import rx.Subscriber;

/**
 * 圈子详情单个条目管理类模块
 */
@Module
public class TopicMainItemManagerModule extends StarDao<UpResult> {

    /**
     * 点赞，取消点赞
     * @param param 参数
     * @return 结果
     */
    public Observable<UpResult> doUp(final UpRaw param) {
        // The POST is sent only on subscription. If the subscriber has already unsubscribed,
        // nothing is sent and no terminal event is emitted.
        return Observable.create(new Observable.OnSubscribe<UpResult>() {
            @Override
            public void call(Subscriber<? super UpResult> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    UpResult there = null;
                    try {
                        // A DaoException becomes onError, and the return keeps onNext and
                        // onCompleted from also firing. Otherwise whatever doPost returns is
                        // emitted as the single item.
                        there = doPost(URLConstants.PRAISE_TOPIC, param, null, UpResult.class);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(there);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 下载文件
     * @param context 上下文
     * @param strUrl  下载地址
     * @param strTopicId 圈子Id
     * @return 下载后的文件数据
     */
    public Observable<TopicMainDownloadFileData> downloadFile(final Context context, final String strUrl,
                                                              final String strTopicId) {
        // Bridges the callback-based downloader to the stream. Each progress report becomes an
        // onNext, a progress of -1 becomes onError, and a progress of exactly 100 completes the
        // stream after that item has been delivered.
        return Observable.create(new Observable.OnSubscribe<TopicMainDownloadFileData>() {
            @Override
            public void call(final Subscriber<? super TopicMainDownloadFileData> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    TopicMainFileDownLoader downLoad = new TopicMainFileDownLoader(context, strUrl, strTopicId,
                                                                                new TopicMainFileDownLoader.IDownLoadCallBack() {
                        @Override
                        public void reportProgress(TopicMainDownloadFileData pTopicMainDownloadFileData) {
                            // A null report is not treated as a failure. It reaches onNext as a
                            // null item and does not complete the stream.
                            if (pTopicMainDownloadFileData != null
                            && -1 == pTopicMainDownloadFileData.miProgress) {
                                // The error is a bare Throwable with no message, so subscribers
                                // can only tell that the download failed, not why.
                                subscriber.onError(new Throwable());
                            } else {
                                subscriber.onNext(pTopicMainDownloadFileData);
                                if (pTopicMainDownloadFileData != null
                                && pTopicMainDownloadFileData.miProgress == 100) {
                                    subscriber.onCompleted();
                                }
                            }
                        }
                    });
                    downLoad.downloadFile();
                }
            }
        });

    }

    /**
     * 获取视频缩略图
     * @param strPath 本地文件地址
     * @param strUrl 远程文件地址
     * @return Bitmap
     */
    public Observable<Bitmap> getThumbnail(final String strPath, final String strUrl) {
        // Unlike doUp and downloadFile, there is no isUnsubscribed check here, so the retriever
        // runs on every subscription.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    // A non-empty local path wins. For example, with strPath "" and strUrl set,
                    // the remote URL is read with an empty header map.
                    if (!TextUtils.isEmpty(strPath)) {//优先本地路径
                        retriever.setDataSource(strPath);
                    } else {
                        retriever.setDataSource(strUrl, new HashMap<String, String>());
                    }
                    // 1000000 microseconds is one second. OPTION_CLOSEST_SYNC takes the sync frame
                    // nearest that time, which may fall before or after it.
                    bitmap =
                            retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception ex) {
                    // no frame could be read: a null bitmap is emitted
                } finally {
                    // Releasing in finally frees the native retriever whether or not a frame was
                    // read.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (java.io.IOException e) {
                            // already released (release() declares IOException from API 29 on)
                        }
                    }
                }
                // Any exception leaves bitmap null, so this stream emits exactly one item,
                // possibly null, and never calls onError.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
    }
}
