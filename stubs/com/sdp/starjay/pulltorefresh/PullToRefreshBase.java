package com.sdp.starjay.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's fork of Android-PullToRefresh (package com.sdp.starjay.pulltorefresh,
 * served by no registry): a view that holds the served library's pull-to-refresh list and hands
 * everything on to it, with the fork's listeners and its loading layouts (StarAppJayLoadingLayout).
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        com.handmark.pulltorefresh.library.PullToRefreshBase.Mode library() {
            return com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.valueOf(name());
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP;

        com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle library() {
            return com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle.valueOf(name());
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The library view inside, with its own hooks reachable. */
    interface Inner {
        com.handmark.pulltorefresh.library.internal.LoadingLayout header();

        com.handmark.pulltorefresh.library.internal.LoadingLayout footer();

        void superPullToRefresh();

        void superRefreshing(boolean doScroll);

        void superReleaseToRefresh();
    }

    private final PullToRefreshAdapterViewBase<? extends AbsListView> mInner;

    protected PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        super(context, attrs);
        mInner = (PullToRefreshAdapterViewBase<? extends AbsListView>) createInner(context, attrs, mode, style);
        addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    abstract Inner createInner(Context context, AttributeSet attrs, Mode mode, AnimationStyle style);

    static LoadingLayout createLoadingLayout(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
                                             com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        return new StarAppJayLoadingLayout(context, mode, orientation, attrs);
    }

    public final T getRefreshableView() {
        return (T) mInner.getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        mInner.setAdapter(adapter);
    }

    public final void setMode(Mode mode) {
        mInner.setMode(mode.library());
    }

    public final void onRefreshComplete() {
        mInner.onRefreshComplete();
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mInner.setOnScrollListener(listener);
    }

    public final void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        mInner.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    public final void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        mInner.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                listener.onLastItemVisible();
            }
        });
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        List<View> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(((Inner) mInner).header());
        }
        if (includeEnd) {
            layouts.add(((Inner) mInner).footer());
        }
        return new LoadingLayoutProxy(mInner.getLoadingLayoutProxy(includeStart, includeEnd), layouts);
    }

    protected final LoadingLayout getFooterLayout() {
        return (LoadingLayout) ((Inner) mInner).footer();
    }

    protected void onPullToRefresh() {
        ((Inner) mInner).superPullToRefresh();
    }

    protected void onRefreshing(boolean doScroll) {
        ((Inner) mInner).superRefreshing(doScroll);
    }

    protected void onReleaseToRefresh() {
        ((Inner) mInner).superReleaseToRefresh();
    }
}
