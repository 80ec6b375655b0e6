/*
 * Injects a TopicMainPagerItemPresenter by first applying BasePresenter's member injection and
 * then setting its module field from the Provider of TopicMainItemManagerModule. The constructor
 * asserts guard against null collaborators only when assertions are enabled at run time. The
 * static create method builds an injector from the two collaborators.
 */
package com.nd.sdp.star.ministar.module.topic.main.presenter;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.ui.TopicMainPagerItemMvpView;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicMainPagerItemPresenter_MembersInjector implements MembersInjector<TopicMainPagerItemPresenter> {
  private final MembersInjector<BasePresenter<TopicMainPagerItemMvpView>> supertypeInjector;
  private final Provider<TopicMainItemManagerModule> moduleProvider;

  public TopicMainPagerItemPresenter_MembersInjector(
      MembersInjector<BasePresenter<TopicMainPagerItemMvpView>> supertypeInjector,
      Provider<TopicMainItemManagerModule> moduleProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public void injectMembers(TopicMainPagerItemPresenter instance) {
    // A null instance throws at once, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get is called on every injection. With the ActivityScope binding in
    // TopicMainItemModule, one component returns the same manager each time.
    instance.module = moduleProvider.get();
  }

  public static MembersInjector<TopicMainPagerItemPresenter> create(
      MembersInjector<BasePresenter<TopicMainPagerItemMvpView>> supertypeInjector,
      Provider<TopicMainItemManagerModule> moduleProvider) {
    return new TopicMainPagerItemPresenter_MembersInjector(supertypeInjector, moduleProvider);
  }
}
