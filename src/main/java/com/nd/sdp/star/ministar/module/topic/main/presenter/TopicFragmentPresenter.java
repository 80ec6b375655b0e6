/*
 * Runs the TopicManagerModule requests for the topic screen and routes each outcome to
 * TopicMvpView. Every call subscribes on the io scheduler so the blocking HTTP work stays off the
 * main thread, and observes on the Android main thread so view methods run on the UI thread. The
 * module field must be set, by injection or setModule, before any call. The view must be attached
 * when results arrive, since each callback uses getMvpView() directly. Subscriptions are not kept,
 * so they cannot be cancelled from here.
 */
package com.nd.sdp.star.ministar.module.topic.main.presenter;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicList;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.ui.TopicMvpView;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 圈子Presenter
 */
public class TopicFragmentPresenter extends BasePresenter<TopicMvpView> {

    /**
     * Filled by TopicFragmentPresenter_MembersInjector; setModule below replaces it with any given
     * instance.
     */
    @Inject
    @Singleton
    TopicManagerModule module;

    public void setModule(
            TopicManagerModule pModule) {
        module = pModule;
    }

    /**
     * 取区圈子列表
     *
     * @param param 条件
     */
    public void getTopicList(final boolean bIsInit, final StarParam param) {
        // The order of observeOn and subscribeOn does not matter here. subscribeOn moves the
        // request to io wherever it sits, and observeOn moves only the downstream callbacks to the
        // main thread.
        module.getTopicLIST(bIsInit, param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopicList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().errToGetTopic();
                    }

                    @Override
                    public void onNext(TopicList topicList) {
                        dealTopicList(topicList);
                    }

                    private void dealTopicList(TopicList pGiveClassList) {
                        // A null body counts as an empty result, not an error, so the view gets
                        // noTopicToShow rather than errToGetTopic.
                        if (null == pGiveClassList) {
                            getMvpView().noTopicToShow();
                        } else {
                            getMvpView().showTopicList(pGiveClassList);
                        }
                    }
                });
    }

    /**
     * 取圈子中的实时数据
     * @param param 参数
     */
    public void getTopicData(StarParam param) {
        module.getTopicData(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopicList>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   getMvpView().errToGetTopic();
                               }

                               @Override
                               public void onNext(TopicList topicList) {
                                   dealTopicData(topicList);
                               }

                               private void dealTopicData(TopicList topicData) {
                                   // Null data is dropped silently and the view gets no call at
                                   // all.
                                   if (null != topicData) {
                                       getMvpView().updateTopic(topicData);
                                   }
                               }
                           });
    }

    /**
     * 删除圈子
     * @param param 参数
     */
    public void deleteTopic(StarParam param) {
        module.deleteTopic(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().deleteTopicErr();
                    }

                    @Override
                    public void onNext(Integer resultCode) {
                        dealDeleteResult(resultCode);
                    }

                    private void dealDeleteResult(Integer pResultCode) {
                        // The comparison unboxes the Integer. The module's deleteTopic only ever
                        // emits 200, so failures reach deleteTopicErr through onError.
                        if (200 == pResultCode) {
                            getMvpView().deleteTopicOk();
                        } else {
                            getMvpView().deleteTopicErr();
                        }
                    }
                });
    }
}
