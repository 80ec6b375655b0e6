package com.sdp.starjay.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Stand-in for the pull-to-refresh fork's GridView: Android-PullToRefresh's PullToRefreshGridView
 * inside (see PullToRefreshBase).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context, null, null, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs, null, null);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, null, mode, null);
    }

    public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, null, mode, style);
    }

    @Override
    Inner createInner(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        return mode == null ? new LibraryGrid(context, attrs)
                : new LibraryGrid(context, mode, style == null ? AnimationStyle.ROTATE : style);
    }

    private class LibraryGrid extends com.handmark.pulltorefresh.library.PullToRefreshGridView implements Inner {
        LibraryGrid(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LibraryGrid(Context context, com.sdp.starjay.pulltorefresh.PullToRefreshBase.Mode mode, com.sdp.starjay.pulltorefresh.PullToRefreshBase.AnimationStyle style) {
            super(context, mode.library(), style.library());
        }

        @Override
        protected LoadingLayout createLoadingLayout(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, TypedArray attrs) {
            return PullToRefreshBase.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        }

        @Override
        public LoadingLayout header() {
            return getHeaderLayout();
        }

        @Override
        public LoadingLayout footer() {
            return getFooterLayout();
        }

        @Override
        protected void onPullToRefresh() {
            PullToRefreshGridView.this.onPullToRefresh();
        }

        @Override
        protected void onRefreshing(boolean doScroll) {
            PullToRefreshGridView.this.onRefreshing(doScroll);
        }

        @Override
        protected void onReleaseToRefresh() {
            PullToRefreshGridView.this.onReleaseToRefresh();
        }

        @Override
        public void superPullToRefresh() {
            super.onPullToRefresh();
        }

        @Override
        public void superRefreshing(boolean doScroll) {
            super.onRefreshing(doScroll);
        }

        @Override
        public void superReleaseToRefresh() {
            super.onReleaseToRefresh();
        }
    }
}
