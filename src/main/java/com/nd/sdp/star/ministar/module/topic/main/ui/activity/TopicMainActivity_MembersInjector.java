/*
 * Fills TopicMainActivity's injected fields. The SmartCanActivity injector runs first, then
 * mPresenter and module are set from their providers. create only wraps the constructor, and each
 * instance holds just these three collaborators.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;
import com.nd.smartcan.frame.view.SmartCanActivity;

import dagger.MembersInjector;

public final class TopicMainActivity_MembersInjector implements MembersInjector<TopicMainActivity> {
  private final MembersInjector<SmartCanActivity> supertypeInjector;
  private final javax.inject.Provider<TopicFragmentPresenter> mPresenterProvider;
  private final javax.inject.Provider<TopicManagerModule> moduleProvider;

  public TopicMainActivity_MembersInjector(MembersInjector<SmartCanActivity> supertypeInjector,
      javax.inject.Provider<TopicFragmentPresenter> mPresenterProvider,
      javax.inject.Provider<TopicManagerModule> moduleProvider) {  
    // These null checks are asserts, so they run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public void injectMembers(TopicMainActivity instance) {
    // A null instance fails with NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go first, then this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, so injecting twice replaces the fields with whatever the
    // providers return at that time.
    instance.mPresenter = mPresenterProvider.get();
    instance.module = moduleProvider.get();
  }

  public static MembersInjector<TopicMainActivity> create(
      MembersInjector<SmartCanActivity> supertypeInjector,
      javax.inject.Provider<TopicFragmentPresenter> mPresenterProvider,
      javax.inject.Provider<TopicManagerModule> moduleProvider) {  
    return new TopicMainActivity_MembersInjector(supertypeInjector, mPresenterProvider, moduleProvider);
  }
}
