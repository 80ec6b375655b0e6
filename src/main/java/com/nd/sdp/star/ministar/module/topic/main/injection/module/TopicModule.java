/*
 * Dagger module for the topic main screen. It returns the TopicMainActivity given to its
 * constructor and creates a new TopicFragmentPresenter and TopicManagerModule, each under
 * ActivityScope so one component shares them.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * 主界面Fragment模块
 */
@Module
public class TopicModule {

    private TopicMainActivity mTopicMainActivity;

    public TopicModule(TopicMainActivity giveClassFragment) {
        mTopicMainActivity = giveClassFragment;
    }

    /**
     * 主界面视图
     *
     * @return TopicMainActivity
     */
    @Provides
    @ActivityScope
    TopicMainActivity provideMainFragment() {
        return mTopicMainActivity;
    }

    /**
     * 主界面Presenter
     *
     * @return TopicFragmentPresenter
     */
    @Provides
    @ActivityScope
    TopicFragmentPresenter provideMainFragmentPresenter() {
        return new TopicFragmentPresenter();
    }

    /**
     * This manager is what TopicFragmentPresenter_MembersInjector places into the presenter's
     * module field.
     */
    @Provides
    @ActivityScope
    TopicManagerModule provideTopicManagerModule() {
        return new TopicManagerModule();
    }
}
