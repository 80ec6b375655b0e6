/*
 * Dagger module for one detail pager item. It returns the item view passed to its constructor and
 * creates a new presenter and a new item manager. Each binding is ActivityScope, so one component
 * reuses a single instance of each.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicMainPagerItemPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.itemView.TopicMainPagerItem;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * 圈子详情单个条目模块
 */
@Module
public class TopicMainItemModule {

    private TopicMainPagerItem mItem;

    public TopicMainItemModule(TopicMainPagerItem item) {
        mItem = item;
    }

    /**
     * 详情单个条目视图
     *
     * @return TopicMainPagerItem
     */
    @Provides
    @ActivityScope
    TopicMainPagerItem provideMainPagerItem() {
        return mItem;
    }

    /**
     * 详情单个条目Presenter
     *
     * @return TopicMainPagerItemPresenter
     */
    @Provides
    @ActivityScope
    TopicMainPagerItemPresenter provideMainItemPresenter() {
        return new TopicMainPagerItemPresenter();
    }

    /**
     * Supplies the manager that TopicMainPagerItemPresenter_MembersInjector places into the
     * presenter's module field.
     */
    @Provides
    @ActivityScope
    TopicMainItemManagerModule provideTopicItemManagerModule() {
        return new TopicMainItemManagerModule();
    }
}
