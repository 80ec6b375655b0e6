/*
 * Wraps the topic list, topic data and delete requests as cold RxJava 1 Observables over the
 * inherited StarDao doGet and doPost. Each request runs only on subscription and only while the
 * subscriber is still subscribed. A DaoException becomes onError; otherwise the request emits one
 * item and completes. The list and data requests write the current user id into the caller's
 * StarParam before sending, so that object is changed in place.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.common.URLConstants;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicList;
import com.nd.sdp.star.starmodule.dao.StarDao;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.frame.exception.DaoException;

import dagger.Module;
import rx.Observable;
import rx.Subscriber;

/**
 * 圈子列表管理类模块
 */
@Module
public class TopicManagerModule extends StarDao<TopicList>{

    /**
     * 取圈子列表
     * @param param 参数
     * @param bIsInit 是否初始化
     * @return TopicList
     */
    public Observable<TopicList> getTopicLIST(final boolean bIsInit, final StarParam param) {
        // bIsInit only picks the endpoint: TOPIC_LIST_INIT when true, TOPIC_LIST otherwise. The
        // same parameters go to either one.
        return Observable.create(new Observable.OnSubscribe<TopicList>() {
            @Override
            public void call(Subscriber<? super TopicList> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // Concatenating with "" turns the user id into a string. This put runs again
                    // on every subscription, on the same param object.
                    param.put("_userId", "" + TopicConstants.getUserId());
                    TopicList there = null;
                    try {
                        if (bIsInit) {
                            there = doGet(URLConstants.TOPIC_LIST_INIT, param, TopicList.class);
                        } else {
                            there = doGet(URLConstants.TOPIC_LIST, param, TopicList.class);
                        }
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
     * 获取圈子数据
     * @param param 参数
     * @return TopicList
     */
    public Observable<TopicList> getTopicData(final StarParam param) {
        return Observable.create(new Observable.OnSubscribe<TopicList>() {
            @Override
            public void call(Subscriber<? super TopicList> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    param.put("_userId", "" + TopicConstants.getUserId());
                    TopicList there = null;
                    try {
                        there = doGet(URLConstants.TOPIC_DATA, param, TopicList.class);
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
     * 删除圈子
     * @param param 参数
     * @return Integer
     */
    public Observable<Integer> deleteTopic(final StarParam param) {
        // The value doPost returns is ignored. Any call that does not throw is reported as 200,
        // which TopicFragmentPresenter treats as success.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        doPost(URLConstants.DELETE_TOPIC, param, null, Integer.class);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(200);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
