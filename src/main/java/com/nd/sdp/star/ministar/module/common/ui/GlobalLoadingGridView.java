/*
 * A pull-to-refresh grid that sets its header and footer labels, tracks how far the user has
 * scrolled, and replaces the library's pull-up footer with a separate GlobalLoadingView. That
 * footer view is created at construction but is attached only in hasNoMoreData, to the grid's
 * parent rather than to the grid. The same call also sets the grid to a given height, marks the
 * bottom as reached and limits the mode to pull-down only. setCallBack sends both refresh and
 * last-item events to one listener.
 */
package com.nd.sdp.star.ministar.module.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.common.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;
import com.sdp.starjay.pulltorefresh.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.sdp.starjay.pulltorefresh.LoadingLayoutProxy;
import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

public class GlobalLoadingGridView extends PullToRefreshGridView {

    /**
     * Guards the one-time addView of the footer into the parent, so repeated hasNoMoreData calls
     * do not add it twice.
     */
    private boolean isAdded = false;
    private boolean isArrivedBottom = false;

    private GlobalLoadingView mFootLayout;
    private Context mContext;
    private LoadingLayout mPullFromEndLayout;
    /**
     * Holds the position just past the last visible cell and is updated on every scroll; for
     * example, a firstVisibleItem of 10 with 6 cells visible gives 16.
     */
    private int miCurScrollItem = 0;

    public GlobalLoadingGridView(Context context) {
        super(context);
        init(context);
    }

    public GlobalLoadingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalLoadingGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init(context);
    }

    public GlobalLoadingGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        this.init(context);
    }

    public void setCallBack(IGlobalListViewCallBack callBack){
        this.setOnRefreshListener(callBack);
        this.setOnLastItemVisibleListener(callBack);
    }

    private void init(Context context){
        this.mContext = context;

        ILoadingLayout startLabels = this.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("诶 下拉看看");
        startLabels.setReleaseLabel(getResources().getString(R.string.starapp_jay_loading_pull_down_loose_hand));
        startLabels.setRefreshingLabel(getResources().getString(R.string.loading_pull_down_refresh_yeah));

        ILoadingLayout endLabels = this.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.loading_slide_up_ing));
        endLabels.setRefreshingLabel(getResources().getString(R.string.loading_slide_up_ing));
        endLabels.setReleaseLabel(getResources().getString(R.string.loading_slide_up_ing));

        // get the pull footer loading view
        mPullFromEndLayout = this.getFooterLayout();
        initFootLayout();
        // The scroll listener is installed inside init, so every constructor gets it.
        setOnScrollListener(fansScrollListener);

    }

    private void initFootLayout() {

        final GridView gv = this.getRefreshableView();

        // The footer is created only when the refreshable grid exists; otherwise mFootLayout stays
        // null and the footer methods skip it.
        if (gv != null) {
            mFootLayout = new GlobalLoadingView(mContext);
            mFootLayout.setVisibility(View.GONE);
        }
    }

    public void hideFootLayout() {
        if (mFootLayout != null) {
            mFootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Once set, the flag stays true; no method here clears it.
     */
    public void setArrivedBottom(){
        isArrivedBottom = true;

    }

    public boolean hasArrivedBottom(){
        return isArrivedBottom;
    }

    public void playGifLoading(){
        // The library footer is cast here, so it must be a StarAppJayLoadingLayout or a
        // ClassCastException is thrown.
        StarAppJayLoadingLayout endLabels = (StarAppJayLoadingLayout) this.getFooterLayout();
        endLabels.refreshing();
    }

    private AbsListView.OnScrollListener fansScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            miCurScrollItem = firstVisibleItem+visibleItemCount;
        }
    };

    public int getCurrScrollLastItem() {
        return miCurScrollItem;
    }

    public void hasNoMoreData(int gridViewHeight) {
        setGridViewHeightBasedOnChildren(gridViewHeight);

        if (mFootLayout != null && !isAdded) {
            mFootLayout.setVisibility(View.VISIBLE);
            // getParent must return a ViewGroup, so the grid has to be attached before this runs
            // or the cast or addView fails.
            ViewGroup parent = (ViewGroup) this.getParent();
            parent.addView(mFootLayout);
            isAdded = true;
            mFootLayout.showLoadMoreLayout();
        }

        setArrivedBottom();

        // The library's pull-from-end footer and its labels are hidden, and PULL_FROM_START then
        // turns off pulling up, so only pull-down refresh remains.
        mPullFromEndLayout.setVisibility(View.GONE);
        LoadingLayoutProxy lpp = (LoadingLayoutProxy) getLoadingLayoutProxy(false, true);
        lpp.hideAllViews();
        setMode(Mode.PULL_FROM_START);
    }

    public void showLoadingMoreBottomLayout() {
        // Shows the animated loading row in place of the library footer; until hasNoMoreData runs,
        // this footer has not been added to any parent.
        if (mFootLayout != null) {

            mFootLayout.setVisibility(View.VISIBLE);
            mFootLayout.showLoadingLayout();

            LoadingLayoutProxy lpp = (LoadingLayoutProxy) getLoadingLayoutProxy(false, true);
            lpp.hideAllViews();
            mPullFromEndLayout.setVisibility(View.GONE);
        }
    }

    public GlobalLoadingView getmFootLayout() {
        return mFootLayout;
    }

    /**
     * Writes an absolute pixel height into the existing layout params; getLayoutParams must return
     * non-null, as it does once the view has been added to a parent.
     */
    public void setGridViewHeightBasedOnChildren(int gridViewHeight) {
        //先获取到gridview的布局对象
        ViewGroup.LayoutParams lop = getLayoutParams();
        //再给布局对象的高度赋值
        lop.height = gridViewHeight;
        //获取到该控件的布局对象之后，给控件设置布局
        setLayoutParams(lop);
        requestLayout();
    }
}
