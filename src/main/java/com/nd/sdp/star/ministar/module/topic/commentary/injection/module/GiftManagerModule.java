/*
 * Wraps two StarDao requests as cold RxJava 1 Observables: fetching the gift catalogue and posting
 * a gift. Each makes its blocking request only on subscription, and skips it if the subscriber has
 * already unsubscribed. It then emits one result followed by onCompleted, or only onError if the
 * request throws.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.injection.module;

import com.nd.sdp.star.ministar.common.URLConstants;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftResponse;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftSend;
import com.nd.sdp.star.starmodule.dao.StarDao;

import rx.Observable;
import rx.Subscriber;

@dagger.Module
public class GiftManagerModule extends StarDao<Gift>{
   public GiftManagerModule() {
   }

    public  Observable<Gift> getGift() {
        return Observable.create(new Observable.OnSubscribe<Gift>() {
            @Override
            public void call(Subscriber<? super Gift> subscriber) {
                emitGift(subscriber);
            }

            public void emitGift(Subscriber<? super Gift> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    Gift resource = null;
                    try {
                        // The catalogue request takes no parameters, so null is passed as the
                        // StarParam.
                        resource = doGet(URLConstants.GET_GIFT, null, Gift.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    // A null Gift is still emitted. The presenter's subscribers check for null and
                    // for a missing gift array.
                    subscriber.onNext(resource);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Posts giftSend to the gift endpoint and emits the parsed GiftResponse. Unlike the gift post
     * in CommentaryManagerModule, it takes no comment argument.
     */
    public Observable<GiftResponse> sendGift(final GiftSend giftSend) {
        return Observable.create(new Observable.OnSubscribe<GiftResponse>() {
            @Override
            public void call(Subscriber<? super GiftResponse> subscriber) {
                emitSendGift(subscriber);
            }
            public void emitSendGift(Subscriber<? super GiftResponse> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                   GiftResponse giftResponse = null;
                    try {
                        giftResponse=  doPost(URLConstants.SEND_GIFT, giftSend, null, GiftResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(giftResponse);
                    subscriber.onCompleted();
                }
            }
        });

    }
}
