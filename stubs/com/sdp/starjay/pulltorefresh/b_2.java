package com.sdp.starjay.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.List;

/**
 * Stand-in for the pull-to-refresh fork's LoadingLayoutProxy (shrunk name b_2): hands the labels
 * on to Android-PullToRefresh's proxy; a() hides the layouts it covers.
 */
public class b_2 implements a_2 {
    private final ILoadingLayout mProxy;
    private final List<? extends View> mLayouts;

    b_2(ILoadingLayout proxy, List<? extends View> layouts) {
        mProxy = proxy;
        mLayouts = layouts;
    }

    public void a() {
        for (View layout : mLayouts) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mProxy.setLastUpdatedLabel(label);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mProxy.setLoadingDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mProxy.setPullLabel(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mProxy.setRefreshingLabel(refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mProxy.setReleaseLabel(releaseLabel);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mProxy.setTextTypeface(tf);
    }
}
