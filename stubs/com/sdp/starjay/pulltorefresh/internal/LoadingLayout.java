package com.sdp.starjay.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the pull-to-refresh fork's LoadingLayout: Android-PullToRefresh's loading layout.
 */
public abstract class LoadingLayout extends com.handmark.pulltorefresh.library.internal.LoadingLayout {
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
    }
}
