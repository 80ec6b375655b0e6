/*
 * Implements CommentaryComponent through a builder. Call builder(), then commentaryModule(...)
 * with a non-null module, then build(). initialize does no work, and inject hands the activity to
 * a no-op members injector, so this component sets no fields on the activity.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.injection.component;

import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.CommentaryModule;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;

import dagger.internal.MembersInjectors;

public final class DaggerCommentaryComponent implements CommentaryComponent {
  private DaggerCommentaryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {}

  @Override
  public void inject(CommentaryActivity commentaryActivity) {
    MembersInjectors.noOp().injectMembers(commentaryActivity );
  }

  public static final class Builder {
    private CommentaryModule commentaryModule;
    
    private Builder() {  }
    
    public CommentaryComponent build() {
      // Building without a module fails here with IllegalStateException, so no component is ever
      // returned without one.
      if (commentaryModule == null) {
        throw new IllegalStateException("commentaryModule must be set");
      }
      return new DaggerCommentaryComponent(this);
    }
    
    public Builder commentaryModule(CommentaryModule commentaryModule) {
      // Null is rejected with NullPointerException, so the field is either unset or non-null when
      // build checks it.
      if (commentaryModule == null) {
        throw new NullPointerException("commentaryModule");
      }
      this.commentaryModule = commentaryModule;
      return this;
    }
    
  }
}
