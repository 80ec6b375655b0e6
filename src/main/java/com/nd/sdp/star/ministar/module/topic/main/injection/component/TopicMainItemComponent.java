/*
 * Dagger component interface, scoped with ActivityScope and built from TopicMainItemModule, that
 * injects a TopicMainPagerItem; DaggerTopicMainItemComponent implements it.
 */
package com.nd.sdp.star.ministar.module.topic.main.injection.component;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemModule;
import com.nd.sdp.star.ministar.module.topic.main.ui.itemView.TopicMainPagerItem;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = TopicMainItemModule.class)
public interface TopicMainItemComponent {
    void inject(TopicMainPagerItem item);

}
