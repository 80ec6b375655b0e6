/*
 * Supplies the activity's dependencies: the CommentaryActivity passed to the constructor, a new
 * presenter, and new comment and gift data modules. Each provider is marked @ActivityScope.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.injection.module;

import com.nd.sdp.star.ministar.module.topic.commentary.presenter.CommentaryActivityPresenter;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Provides;

@dagger.Module
public class CommentaryModule {
    private CommentaryActivity commentaryActivity;

    public CommentaryModule(CommentaryActivity commentaryActivity) {
        this.commentaryActivity = commentaryActivity;
    }

    @ActivityScope
    @Provides
    CommentaryActivity provideMainActivity() {
        return commentaryActivity;
    }

    @ActivityScope
    @Provides
    CommentaryActivityPresenter provideMainActivityPresenter() {
        // The presenter is created without its data modules. setCommentaryManagerModule and
        // setGiftManagerModule must be called before any load or send method, since those
        // dereference the modules.
        return new CommentaryActivityPresenter();
    }

    @ActivityScope
    @Provides
    CommentaryManagerModule providePersonManagerModule() {
        return new CommentaryManagerModule();
    }

    @ActivityScope
    @Provides
    GiftManagerModule provideGiftManagerModule() {
        return new GiftManagerModule();
    }
}
