/*
 * Posts a collect request through the inherited doPost, using one lazily created shared instance.
 * collect wraps the post in an RxJava Observable that runs on an I/O thread, emits 0 and completes
 * on success, or passes the DaoException to onError. The events are observed on the Android main
 * thread by a subscriber whose callbacks are empty, so the caller gets no result back.
 */
package com.nd.sdp.star.ministar.module.collect;

import com.nd.sdp.star.ministar.common.URLConstants;
import com.nd.sdp.star.starmodule.dao.StarDao;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@dagger.Module
public class MiniStarCollection extends StarDao<Integer>{

    private static volatile MiniStarCollection instance = null;

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that pass the unlocked outer check.
     */
    public static MiniStarCollection getInstance() {
        if (instance == null) {
            synchronized (MiniStarCollection.class) {
                if (instance == null) {
                    instance = new MiniStarCollection();
                }
            }
        }
        return instance;
    }

    public void collect(final StarParam param)
    {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // The Integer parsed by doPost is not kept; the 0 emitted below only marks
                        // that the post returned without a DaoException.
                        doPost(URLConstants.COLLECT_DATA_URL, param, null, Integer.class);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(0);
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Object response) {
            }
        });
    }
}
