/*
 * Dagger-generated implementation of TopicComponent that fills the injected members of
 * TopicMainActivity. The builder must be given a TopicModule before build is called. build then
 * creates the component, which wires all providers once in initialize. Both the presenter provider
 * and the manager-module provider are wrapped in DoubleCheck, so each object is created on first
 * use and then reused by every later injection through this component.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.component;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicModule_ProvideMainFragmentPresenterFactory;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicModule_ProvideTopicManagerModuleFactory;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerTopicComponent implements TopicComponent {
  private Provider<TopicFragmentPresenter> provideMainFragmentPresenterProvider;

  private Provider<TopicManagerModule> provideTopicManagerModuleProvider;

  private MembersInjector<TopicMainActivity> topicMainActivityMembersInjector;

  private DaggerTopicComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first value the factory returns, so two activities injected by one
    // component instance share a single presenter.
    this.provideMainFragmentPresenterProvider =
        DoubleCheck.provider(
            TopicModule_ProvideMainFragmentPresenterFactory.create(builder.topicModule));

    this.provideTopicManagerModuleProvider =
        DoubleCheck.provider(
            TopicModule_ProvideTopicManagerModuleFactory.create(builder.topicModule));

    // noOp means no superclass members are injected; only the two providers fill the activity's
    // fields.
    this.topicMainActivityMembersInjector =
        TopicMainActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideMainFragmentPresenterProvider,
            provideTopicManagerModuleProvider);
  }

  @Override
  public void inject(TopicMainActivity topicMainActivity) {
    topicMainActivityMembersInjector.injectMembers(topicMainActivity);
  }

  public static final class Builder {
    private TopicModule topicModule;

    private Builder() {}

    public TopicComponent build() {
      // A missing module fails fast here rather than later, when a factory first tries to use it.
      if (topicModule == null) {
        throw new IllegalStateException("topicModule must be set");
      }
      return new DaggerTopicComponent(this);
    }

    public Builder topicModule(TopicModule topicModule) {
      // Null is rejected at the setter, so build can only ever see a real module or none at all.
      if (topicModule == null) {
        throw new NullPointerException("topicModule");
      }
      this.topicModule = topicModule;
      return this;
    }
  }
}
