/*
 * Dagger-generated implementation of TopicMainItemComponent that injects a TopicMainPagerItem with
 * its presenter and item manager module. A TopicMainItemModule must be passed to the builder
 * before build is called. The constructor then runs initialize exactly once to wire the providers.
 * Each provider is wrapped in DoubleCheck, so within one component instance every injected pager
 * item gets the same presenter and manager objects. Pager items that need separate presenters
 * therefore need separate components.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.component;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemModule_ProvideMainItemPresenterFactory;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemModule_ProvideTopicItemManagerModuleFactory;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicMainPagerItemPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.itemView.TopicMainPagerItem;
import com.nd.sdp.star.ministar.module.topic.main.ui.itemView.TopicMainPagerItem_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerTopicMainItemComponent implements TopicMainItemComponent {
  private Provider<TopicMainPagerItemPresenter> provideMainItemPresenterProvider;

  private Provider<TopicMainItemManagerModule> provideTopicItemManagerModuleProvider;

  private MembersInjector<TopicMainPagerItem> topicMainPagerItemMembersInjector;

  private DaggerTopicMainItemComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The factory calls the module's provide method; DoubleCheck keeps the first result and
    // returns it on every later get.
    this.provideMainItemPresenterProvider =
        DoubleCheck.provider(
            TopicMainItemModule_ProvideMainItemPresenterFactory.create(builder.topicMainItemModule));

    this.provideTopicItemManagerModuleProvider =
        DoubleCheck.provider(
            TopicMainItemModule_ProvideTopicItemManagerModuleFactory.create(
                builder.topicMainItemModule));

    // The injector gets noOp for supertype members and then sets the item's fields from the two
    // cached providers.
    this.topicMainPagerItemMembersInjector =
        TopicMainPagerItem_MembersInjector.create(
            MembersInjectors.noOp(),
            provideMainItemPresenterProvider,
            provideTopicItemManagerModuleProvider);
  }

  @Override
  public void inject(TopicMainPagerItem item) {
    // Each call reuses the cached provider values, so injecting a second item in this component
    // repeats the same instances.
    topicMainPagerItemMembersInjector.injectMembers(item);
  }

  public static final class Builder {
    private TopicMainItemModule topicMainItemModule;

    private Builder() {}

    public TopicMainItemComponent build() {
      // Calling build before topicMainItemModule throws IllegalStateException, so a component can
      // never exist without its module.
      if (topicMainItemModule == null) {
        throw new IllegalStateException("topicMainItemModule must be set");
      }
      return new DaggerTopicMainItemComponent(this);
    }

    public Builder topicMainItemModule(TopicMainItemModule topicMainItemModule) {
      // A null argument throws NullPointerException at once instead of surfacing later as a
      // failure inside a factory.
      if (topicMainItemModule == null) {
        throw new NullPointerException("topicMainItemModule");
      }
      this.topicMainItemModule = topicMainItemModule;
      return this;
    }
  }
}
