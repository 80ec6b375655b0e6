/*
 * A pull-to-refresh list with the same labels, scroll tracking and bottom handling as the grid
 * variant. Unlike the grid, its GlobalLoadingView footer is added to the list itself as a footer
 * view during construction. hasNoMoreData shows the footer's no-more-data row, marks the bottom as
 * reached, hides the library's pull-from-end footer and leaves only pull-down refresh enabled.
 * showLoadingMoreBottomLayout shows the footer's animated loading row instead and also hides the
 * library footer.
 */
package com.nd.sdp.star.ministar.module.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.common.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;
import com.sdp.starjay.pulltorefresh.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.sdp.starjay.pulltorefresh.LoadingLayoutProxy;
import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

public class GlobalLoadingListView extends PullToRefreshListView {

    /**
     * Set by hasNoMoreData or setArrivedBottom; no method here clears it.
     */
    private boolean isArrivedBottom = false;

    private GlobalLoadingView mFootLayout;
    private Context mContext;
    private LoadingLayout mPullFromEndLayout;
    /**
     * Holds the position just past the last visible row; for example, a firstVisibleItem of 20
     * with 8 rows visible gives 28.
     */
    private int miCurScrollItem = 0;

    public GlobalLoadingListView(Context context) {
        super(context);
        init(context);
        // Each constructor sets the scroll listener after init, so miCurScrollItem updates from
        // the first scroll onward.
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init(context);
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        this.init(context);
        setOnScrollListener(fansScrollListener);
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

    }

    public int getCurrScrollLastItem() {
        return miCurScrollItem;
    }

    public void hasNoMoreData() {
        // mFootLayout is null only when getRefreshableView returned null during init; the
        // remaining steps run either way.
        if (mFootLayout != null) {
            mFootLayout.setVisibility(View.VISIBLE);
            mFootLayout.showLoadMoreLayout();
        }

        setArrivedBottom();

        // Hiding the library footer and its labels, then switching to PULL_FROM_START, leaves the
        // GlobalLoadingView footer as the only bottom indicator and disables pull-up loading.
        mPullFromEndLayout.setVisibility(View.GONE);

        LoadingLayoutProxy lpp = (LoadingLayoutProxy) getLoadingLayoutProxy(false, true);
        lpp.hideAllViews();

        setMode(Mode.PULL_FROM_START);
    }
    public void showLoadingMoreBottomLayout() {
        if (mFootLayout != null) {

            mFootLayout.setVisibility(View.VISIBLE);
            mFootLayout.showLoadingLayout();

            LoadingLayoutProxy lpp = (LoadingLayoutProxy) getLoadingLayoutProxy(false, true);
            lpp.hideAllViews();
            mPullFromEndLayout.setVisibility(View.GONE);

        }
    }


    private void initFootLayout() {

        final ListView lv = this.getRefreshableView();

        if (lv != null) {
            mFootLayout = new GlobalLoadingView(mContext);
            // The footer is added before it is hidden, so it sits in the list from the start but
            // stays invisible until a show method runs.
            lv.addFooterView(mFootLayout);
            mFootLayout.setVisibility(View.GONE);
        }


    }

    public void hideFootLayout()
    {
        if (mFootLayout != null)
        {
            mFootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
    }

    public void setArrivedBottom(){
        isArrivedBottom = true;

    }

    public boolean hasArrivedBottom(){
        return isArrivedBottom;
    }

    public void playGifLoading(){
        // The library footer must be a StarAppJayLoadingLayout; any other type throws a
        // ClassCastException.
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

}
