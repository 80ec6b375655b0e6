package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;
import com.nd.smartcan.frame.view.SmartCanActivity;

import dagger.a_2;

/**
 * Fills TopicMainActivity's injected fields. Superclass members are filled first, then mPresenter
 * and module, each read from its provider on every call.
 */
public final class TopicMainActivity_MembersInjector implements a_2<TopicMainActivity> {
  private final a_2<SmartCanActivity> supertypeInjector;
  private final javax.inject.a_2<TopicFragmentPresenter> mPresenterProvider;
  private final javax.inject.a_2<TopicManagerModule> moduleProvider;

  public TopicMainActivity_MembersInjector(a_2<SmartCanActivity> supertypeInjector,
      javax.inject.a_2<TopicFragmentPresenter> mPresenterProvider,
      javax.inject.a_2<TopicManagerModule> moduleProvider) {  
    // These checks run only when assertions are enabled. Otherwise a null provider fails later,
    // during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public void injectMembers(TopicMainActivity instance) {
    // A null activity is rejected explicitly, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.module = moduleProvider.get();
  }

  public static a_2<TopicMainActivity> create(
      a_2<SmartCanActivity> supertypeInjector,
      javax.inject.a_2<TopicFragmentPresenter> mPresenterProvider,
      javax.inject.a_2<TopicManagerModule> moduleProvider) {  
    return new TopicMainActivity_MembersInjector(supertypeInjector, mPresenterProvider, moduleProvider);
  }
}
