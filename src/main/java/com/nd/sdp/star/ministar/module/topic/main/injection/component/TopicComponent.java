/*
 * Dagger component interface, scoped with ActivityScope and built from TopicModule, whose single
 * method injects a TopicMainActivity; DaggerTopicComponent is its generated implementation.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.component;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicModule;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = TopicModule.class)
public interface TopicComponent {
    void inject(TopicMainActivity activity);
}
