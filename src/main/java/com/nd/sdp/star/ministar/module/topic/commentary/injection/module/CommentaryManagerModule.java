/*
 * Wraps StarDao HTTP helpers in cold RxJava 1 Observables for the commentary screen: fetching a
 * page of comments, posting a comment, and posting a gift. Each Observable makes its blocking
 * doGet or doPost call only when subscribed, on whatever scheduler the caller subscribes on. It
 * then emits one value followed by onCompleted, or only onError if the handled request throws. No
 * request is made if the subscriber has already unsubscribed when call runs.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.injection.module;

import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.common.URLConstants;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Commentary;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryReturn;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftResponse;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftSend;
import com.nd.sdp.star.starmodule.dao.StarDao;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

@dagger.Module
public class CommentaryManagerModule extends StarDao<Commentary> {

    public Observable<Commentary> getStarComments(final StarParam param) {
        return Observable.create(new Observable.OnSubscribe<Commentary>() {
            @Override
            public void call(Subscriber<? super Commentary> subscriber) {
                emitStarComments(subscriber);
            }

            public void emitStarComments(Subscriber<? super Commentary> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Commentary starComments = null;
                    try {
                        // The endpoint depends on whether param carries a createTime cursor.
                        // Without one the first-page URL is used; with one, the time-based URL is
                        // used, as for the follow-up pages requested by the presenter's
                        // getMoreData.
                        if (param.get("createTime") == null) {
                            starComments = CommentaryManagerModule.this.doGet(URLConstants.GET_COMMENT, param, Commentary.class);
                        } else {
                            starComments = CommentaryManagerModule.this.doGet(URLConstants.GET_COMMENT_TIME, param, Commentary.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    // A null result is still emitted. The presenter's subscribers are what ignore
                    // null or array-less pages.
                    subscriber.onNext(starComments);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<CommentaryReturn> sendComment(final CommentaryInfo commentaryInfo) {
        // The endpoint is fixed when sendComment is called, not at subscription, so a later change
        // to TopicConstants.IS_STAR does not affect an Observable already created.
        String tempUrl;
        if(TopicConstants.IS_STAR) {
            tempUrl = URLConstants.SEND_COMMENT_STAR;
        } else {
            tempUrl = URLConstants.SEND_COMMENT;
        }
        final String uri = tempUrl;
        return Observable.create(new Observable.OnSubscribe<CommentaryReturn>() {
            @Override
            public void call(Subscriber<? super CommentaryReturn> subscriber) {
                emitComment(subscriber) ;
            }
            public void emitComment(Subscriber<? super CommentaryReturn> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    CommentaryReturn info = null;
                    try {
                        // Only DaoException is handled here, while the other requests in this
                        // package catch any Exception.
                        info = doPost(uri, commentaryInfo, null, CommentaryReturn.class);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(info);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Posts giftSend alone to the gift endpoint. The presenter sends the accompanying comment
     * itself, with sendComment, once this Observable completes.
     */
    public Observable<GiftResponse> sendGift(final GiftSend giftSend,final CommentaryInfo commentaryInfo) {
        final String url = URLConstants.SEND_GIFT;
        return  Observable.create(new Observable.OnSubscribe<GiftResponse>() {
            @Override
            public void call(Subscriber<? super GiftResponse> subscriber) {
                emitGiftResponse(subscriber);
            }
            public void emitGiftResponse(Subscriber<? super GiftResponse> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    GiftResponse info = null;
                    try {
                        info = doPost(url, giftSend, null, GiftResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(info);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
