/*
 * Deprecated RestDao subclass whose helpers perform a REST call through the inherited get, post,
 * put, patch or delete, log the parsed result as JSON and return it. Two of them also wrap GET and
 * POST as lazily run RxJava Observables.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class StarDao<T> extends RestDao<T> {

    /**
     * Returns null for the resource base uri; each helper is instead given its uri by the caller.
     */
    @Override
    public String getResourceUri() {
        return null;
    }

    /**
     * Any DaoException from the base call propagates before logging, so only successful results
     * are printed.
     */
    public <P> P doGet(String uri, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        P p = super.get(uri, param, returnClass);
        LogUtils.printJson(p);
        return p;
    }

    public <P> P doPost(String uri, Object data, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        P p = super.post(uri, data, param, returnClass);
        LogUtils.printJson(p);
        return p;
    }

    public <P> P doPut(String uri, Object data, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        P p = super.put(uri, data, param, returnClass);
        LogUtils.printJson(p);
        return p;
    }

    public <P> P doPatch(String uri, Map<String, Object> data, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        P p = super.patch(uri, data, param, returnClass);
        LogUtils.printJson(p);
        return p;
    }

    /**
     * Unlike the other helpers this one is protected, so only subclasses and this package can
     * issue a DELETE.
     */
    protected <P> P doDelete(String uri, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        P p = super.delete(uri, param, returnClass);
        LogUtils.printJson(p);
        return p;
    }

    /**
     * Nothing runs until subscription. The GET then runs on the subscribing thread and either
     * emits one value and completes, or emits onError on DaoException.
     */
    public Observable<T> syncGetData(final String url, final StarParam param, final Class<T> returnClass) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Skips the request entirely if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    T t = null;
                    try {
                        t = doGet(url, param, returnClass);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        // Returning after onError keeps onNext and onCompleted from following an
                        // error, as Rx requires.
                        return;
                    }
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Same pattern as syncGetData, but for POST, with data passed through to the post call.
     */
    public Observable<T> syncPostData(final String uri, final Object data, final StarParam param, final Class<T> returnClass) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    T t = null;
                    try {
                        t = doPost(uri, data, param, returnClass);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
