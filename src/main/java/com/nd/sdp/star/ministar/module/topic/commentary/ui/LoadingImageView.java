/*
 * Image view whose spin is tied to visibility: a VISIBLE state starts the topic_main_waiting
 * animation, any other state clears it, and setLoadingIcon only swaps the drawable.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.sdp.star.ministar.R;

/**
 * A loading icon that turns while it is shown.
 */
public class LoadingImageView extends ImageView {
    private final Animation mAnimation;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.topic_main_waiting);
    }

    public void setLoadingIcon(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mAnimation == null) {
            return;
        }
        // INVISIBLE and GONE both clear the animation, so a hidden icon stops animating until it
        // is shown again.
        if (visibility == VISIBLE) {
            startAnimation(mAnimation);
        } else {
            clearAnimation();
        }
    }
}
