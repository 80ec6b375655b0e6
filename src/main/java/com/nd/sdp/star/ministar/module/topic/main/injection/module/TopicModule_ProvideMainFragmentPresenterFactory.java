/*
 * Dagger factory for the topic fragment presenter: each get calls the held TopicModule's
 * provideMainFragmentPresenter, and create builds the factory from a module instance.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;

import dagger.internal.Factory;

public final class TopicModule_ProvideMainFragmentPresenterFactory implements Factory<TopicFragmentPresenter> {
  private final TopicModule module;

  public TopicModule_ProvideMainFragmentPresenterFactory(TopicModule module) {
    this.module = module;
  }

  @Override
  public TopicFragmentPresenter get() {
    return module.provideMainFragmentPresenter();
  }

  public static Factory<TopicFragmentPresenter> create(TopicModule module) {
    return new TopicModule_ProvideMainFragmentPresenterFactory(module);
  }
}
