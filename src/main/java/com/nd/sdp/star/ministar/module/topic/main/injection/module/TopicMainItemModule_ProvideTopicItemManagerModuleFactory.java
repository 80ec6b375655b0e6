/*
 * Dagger factory that answers each get with the result of the held TopicMainItemModule's
 * provideTopicItemManagerModule; the static create wraps a given module in a new factory.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import dagger.internal.Factory;

public final class TopicMainItemModule_ProvideTopicItemManagerModuleFactory implements Factory<TopicMainItemManagerModule> {
  private final TopicMainItemModule module;

  public TopicMainItemModule_ProvideTopicItemManagerModuleFactory(TopicMainItemModule module) {
    this.module = module;
  }

  @Override
  public TopicMainItemManagerModule get() {
    return module.provideTopicItemManagerModule();
  }

  public static Factory<TopicMainItemManagerModule> create(TopicMainItemModule module) {
    return new TopicMainItemModule_ProvideTopicItemManagerModuleFactory(module);
  }
}
