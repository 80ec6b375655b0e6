/*
 * Declares the activity-scoped Dagger component built from CommentaryModule. Its single inject
 * method takes the CommentaryActivity whose members are to be filled.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.injection.component;

import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.CommentaryModule;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {CommentaryModule.class})
public interface CommentaryComponent {
    void inject(CommentaryActivity commentaryActivity);
}
