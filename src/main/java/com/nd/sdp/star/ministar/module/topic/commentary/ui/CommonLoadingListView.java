/*
 * Extends ListView with a loading header and footer, and turns touch and scroll gestures into load
 * requests on an ICommonListViewCallBack. dispatchTouchEvent records the drag direction; a large
 * enough single move asks for a first load on an empty list, or for a pull-down refresh at the
 * top. Once scrolling stops, the scroll listener asks for more items near either end. Callers
 * bracket each load with loadBegin and loadFinish, which read the callback's header and footer
 * flags to choose what each end shows.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface.ICommonListViewCallBack;

public class CommonLoadingListView extends ListView {

    /**
     * UP means the finger moved up the screen, so y fell and the list moved toward its end; DOWN
     * is the opposite.
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;// 最后滑动的方向
    private static final int PIX_RANGE_TO_DEAL = 3;// 像素点移动范围大于该值后才能处理

    /**
     * Starts at 0, then always holds the last detected direction, so the idle check uses the
     * direction of the final drag.
     */
    private int miDirection = 0;// 0未知
    /**
     * Updated on every down and move event, so the thresholds below compare the change between two
     * events, not the total drag distance.
     */
    private float mfLastMovePos = 0;
    /**
     * The adapter position just past the last visible row, header row included, as set by the
     * scroll listener.
     */
    private int miCurScrollItem = 0;
    private int miToGetMoreRange = 5;//当前可见的最后一个item到总列表末尾item数小于此值时，拉取更多数据

    /**
     * getMore and pullDownRefresh both read and reset this, so either one firing blocks both for
     * 1500 ms.
     */
    private long lastGetMoreTime = 0;
    private CommonLoadingView mviewHeaderLoading;
    private CommonLoadingView mviewFootLoading;
    private Context mContext;
    private ICommonListViewCallBack mCallBack;

    public CommonLoadingListView(Context context) {
        super(context);
        doInit(context);
    }

    public CommonLoadingListView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public CommonLoadingListView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    public void setToGetMoreRange(int iRange) {
        miToGetMoreRange = iRange;
    }

    /**
     * Adds exactly one header and one footer, each loading view wrapped in a LinearLayout;
     * getCurrentItemSize relies on these counts. The footer starts in its refresh state. Calling
     * setOnScrollListener again would replace fansScrollListener and stop position tracking and
     * auto loading.
     */
    private void doInit(Context context) {
        mContext = context;
        this.setOnScrollListener(fansScrollListener);

        mviewHeaderLoading = new CommonLoadingView(mContext);
        mviewHeaderLoading.setVisibility(View.GONE);
        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.addView(mviewHeaderLoading);
        this.addHeaderView(headerLayout);

        mviewFootLoading = new CommonLoadingView(mContext);
        mviewFootLoading.setVisibility(View.GONE);
        LinearLayout footLayout = new LinearLayout(mContext);
        footLayout.addView(mviewFootLoading);
        this.addFooterView(footLayout);

        showRefresh();
    }


    private void doInit2(Context context) {
        mContext = context;
        this.setOnScrollListener(fansScrollListener);

        mviewHeaderLoading.setVisibility(View.GONE);
        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.addView(mviewHeaderLoading);
        this.addHeaderView(headerLayout);

        mviewFootLoading.setVisibility(View.GONE);
        LinearLayout footLayout = new LinearLayout(mContext);
        footLayout.addView(mviewFootLoading);
        this.addFooterView(footLayout);

        showRefresh();
    }

    public void setCallBack(ICommonListViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    private void showHeaderLoadMoreView() {
        mviewHeaderLoading.setVisibility(View.VISIBLE);
        mviewHeaderLoading.showLoadMoreLayout();
    }

    private void showHeaderLoadingView() {
        mviewHeaderLoading.setVisibility(View.VISIBLE);
        mviewHeaderLoading.showLoadingLayout();
    }

    private void removeHeaderView() {
        mviewHeaderLoading.setVisibility(View.GONE);
    }

    public void removeAllView() {
        mviewHeaderLoading.setVisibility(View.GONE);
        mviewFootLoading.setVisibility(View.GONE);
    }

    private void showFootLoadMoreView() {
        mviewFootLoading.setVisibility(View.VISIBLE);
        mviewFootLoading.showLoadMoreLayout();
    }

    private void showRefresh() {
        mviewFootLoading.setVisibility(View.VISIBLE);
        mviewFootLoading.showRefreshLayout();
    }

    private void showFootLoadingView() {
        mviewFootLoading.setVisibility(View.VISIBLE);
        mviewFootLoading.showLoadingLayout();
    }

    private void removeFooterView() {
        mviewFootLoading.setVisibility(View.GONE);
    }


    public int getCurrScrollLastItem() {
        return miCurScrollItem;
    }

    private int getCurrentItemSize() {
        int iCount = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null)
            iCount = adapter.getCount()  - getHeaderViewsCount() - getFooterViewsCount() ;
        return iCount;
    }

    private void getMore(float fCurY) {

        // Applies only to an empty list: a single move of at least 30 px outside the throttle
        // window asks for the first page. For example, a last y of 180 and a current y of 200 give
        // 20, which returns without touching the throttle.
        if ((0 == getCurrentItemSize())
                && ((lastGetMoreTime + 1500) <= System.currentTimeMillis())) {
            if (Math.abs(fCurY - mfLastMovePos) < 30) // 小于一定幅度的滑动不做处理.
            {
                return;
            }
            // The throttle restarts even when the callback is missing or already loading, and in
            // that case no request is sent.
            lastGetMoreTime = System.currentTimeMillis();
            if (mCallBack != null && !mCallBack.isGettingMore()) {
                mCallBack.getMore(false);
            }
        }
    }

    private void pullDownRefresh(float fCurY) {
        // Refresh needs the top row showing, a non-empty list and no need for a header load-more,
        // because the scroll listener handles top-end loading in that case; a single move must
        // also reach 55 px.
        if (getFirstVisiblePosition() == 0
                && (0 != getCurrentItemSize())
                && ((mCallBack == null) || ! mCallBack.isNeedToShowHeader())
                && ((lastGetMoreTime + 1500) <= System.currentTimeMillis())) {
            if (Math.abs(fCurY - mfLastMovePos) < 55) // 小于一定幅度的滑动不做处理.
            {
                return;
            }
            lastGetMoreTime = System.currentTimeMillis();
            if (mCallBack != null && !mCallBack.isGettingMore()) {
                mCallBack.pullDownRefresh();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float fCurY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mfLastMovePos = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {// 手势在移动，表示正在拖动list

                fCurY = ev.getY();
                // Moves of 3 px or less in either direction leave miDirection unchanged, but they
                // still update mfLastMovePos.
                if ((mfLastMovePos - fCurY) > PIX_RANGE_TO_DEAL)// 向下滑
                {
                    miDirection = DIRECTION_UP;
                    getMore(fCurY);
                } else if ((fCurY - mfLastMovePos) > PIX_RANGE_TO_DEAL)// 向上滑
                {
                    miDirection = DIRECTION_DOWN;
                    getMore(fCurY);
                    pullDownRefresh(fCurY);
                }
                mfLastMovePos = fCurY;
            }
            break;
            default: {
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private AbsListView.OnScrollListener fansScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // For example, a first item of 3 with 5 visible gives 8.
            miCurScrollItem = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mCallBack != null) {
                final boolean bListViewIDLE = (scrollState == SCROLL_STATE_IDLE);
                // Loads are considered only when scrolling has stopped, nothing is already
                // loading, and the list has data.
                if (bListViewIDLE && !mCallBack.isGettingMore() && 0 != getCurrentItemSize()) {
                    if (mCallBack.isNeedToShowFooter() && (DIRECTION_UP == miDirection)
                            && ((getCurrentItemSize() - miCurScrollItem) < miToGetMoreRange)) { // 向下滑动的时候
                        mCallBack.getMore(false);
                    }
                    // Near the top, the first visible position is checked against the same range
                    // to request earlier items.
                    if (mCallBack.isNeedToShowHeader() && (DIRECTION_DOWN == miDirection) && getFirstVisiblePosition() < miToGetMoreRange) {
                        mCallBack.getMore(true);
                    }

                }
            }
        }
    };

    /**
     * forward true loads at the top, so the footer is hidden and the header spinner shown; false
     * does the reverse.
     */
    public void loadBegin(boolean forward) {
        if (forward) {
            removeFooterView();
            showHeaderLoadingView();
        } else {
            removeHeaderView();
            showFootLoadingView();
        }
    }

    public void loadFinish() {
        // An empty result puts the footer back into its refresh state and hides the header.
        if (0 == getCurrentItemSize()) {
            showRefresh();
            removeHeaderView();
        } else {
            // Otherwise each end shows its load-more prompt only while the callback reports more
            // data on that side; with no callback, both ends are hidden.
            if (mCallBack != null && mCallBack.isNeedToShowHeader()) {
                showHeaderLoadMoreView();
            } else {
                removeHeaderView();
            }

            if (mCallBack != null && mCallBack.isNeedToShowFooter()) {
                showFootLoadMoreView();
            } else {
                removeFooterView();
            }

        }
    }
}
