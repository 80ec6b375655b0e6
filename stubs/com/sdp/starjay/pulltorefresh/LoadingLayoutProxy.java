package com.sdp.starjay.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.List;

/**
 * Stand-in for the pull-to-refresh fork's LoadingLayoutProxy: hands the labels on to
 * Android-PullToRefresh's proxy; hideAllViews() hides the layouts it covers.
 */
public class LoadingLayoutProxy implements ILoadingLayout {
    private final ILoadingLayout mProxy;
    private final List<? extends View> mLayouts;

    LoadingLayoutProxy(ILoadingLayout proxy, List<? extends View> layouts) {
        mProxy = proxy;
        mLayouts = layouts;
    }

    public void hideAllViews() {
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
