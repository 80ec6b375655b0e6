/*
 * ImageView that shows a loading icon and plays a spinning animation from the moment it is built.
 * setVisibility restarts the animation each time the view is shown and clears it when the view is
 * hidden or gone.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.sdp.star.ministar.R;

/**
 * 转圈图片
 */
public class TopicMainWaitingImageView extends ImageView{

	private Animation mAnimation;
	
	public TopicMainWaitingImageView(Context context) {
		super(context);
		init(context);
	}

	public TopicMainWaitingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicMainWaitingImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.topic_main_icon_loading); 
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.topic_main_waiting);
		// The animation is loaded once and kept in mAnimation, so the same instance is reused on
		// every restart in setVisibility.
		startAnimation(mAnimation);
	}

	public void setWaitingIcon(int resid) {
		setBackgroundResource(resid);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Showing the view restarts the animation from the beginning; any other visibility
			// removes it, so a hidden view does not keep animating.
			startAnimation(mAnimation);
		} else {
			setAnimation(null);
		}
	}
}
