/*
 * Dagger factory for the topic pager item presenter: get returns whatever the held
 * TopicMainItemModule's provideMainItemPresenter gives, with no caching in this class, and create
 * builds a factory around a module.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicMainPagerItemPresenter;

import dagger.internal.Factory;

public final class TopicMainItemModule_ProvideMainItemPresenterFactory implements Factory<TopicMainPagerItemPresenter> {
  private final TopicMainItemModule module;

  public TopicMainItemModule_ProvideMainItemPresenterFactory(TopicMainItemModule module) {
    this.module = module;
  }

  @Override
  public TopicMainPagerItemPresenter get() {
    return module.provideMainItemPresenter();
  }

  public static Factory<TopicMainPagerItemPresenter> create(TopicMainItemModule module) {
    return new TopicMainItemModule_ProvideMainItemPresenterFactory(module);
  }
}
