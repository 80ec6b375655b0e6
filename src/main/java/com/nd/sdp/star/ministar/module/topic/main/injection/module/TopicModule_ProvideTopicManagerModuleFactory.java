/*
 * Dagger factory that passes every get through to the held TopicModule's
 * provideTopicManagerModule; create wraps a module in one.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.module;

import dagger.internal.Factory;

public final class TopicModule_ProvideTopicManagerModuleFactory implements Factory<TopicManagerModule> {
  private final TopicModule module;

  public TopicModule_ProvideTopicManagerModuleFactory(TopicModule module) {
    this.module = module;
  }

  @Override
  public TopicManagerModule get() {
    return module.provideTopicManagerModule();
  }

  public static Factory<TopicManagerModule> create(TopicModule module) {
    return new TopicModule_ProvideTopicManagerModuleFactory(module);
  }
}
