/*
 * Extends a ListView so that swiping near either end asks a callback for more rows.
 * dispatchTouchEvent records the swipe direction from per-event Y deltas, and the scroll listener
 * records how far down the list is visible. When scrolling stops, those two values decide whether
 * to request head or tail data. An empty list, or a pull at the top, can also trigger loading
 * directly from touch moves; a shared timestamp limits these to once per 1.5 seconds. The header
 * and footer loading views are added once and then switched by visibility in loadBegin and
 * loadFinish.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.store.view.userInterface.ICommonListViewCallBack;

public class CommonLoadingListView extends ListView {

    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;
    /**
     * Moves of 3 pixels or less in one event leave the recorded direction unchanged.
     */
    private static final int PIX_RANGE_TO_DEAL = 3; // 处理的最小像素范围

    private Context                     mContext;
    private CommonLoadingView           mviewHeaderLoading;  //下滑时出现的头部(刷新)
    private CommonLoadingView           mviewFootLoading;    //上滑时出现的尾部(加载更多)
    /**
     * 0 means no direction yet, which matches neither loading branch in the scroll listener.
     */
    private int                         miDirection = 0;
    /**
     * Replaced on every ACTION_MOVE, so each comparison against it measures the movement since the
     * previous touch event, not since the finger went down.
     */
    private float                       mfLastMovePos = 0;
    /**
     * Holds firstVisibleItem plus visibleItemCount, an exclusive end position.
     */
    private int                         miCurScrollItem = 0; //当前滑动到达的条目
    /**
     * Loading starts when the visible window comes within this many items of either end.
     */
    private int                         miToGetMoreRange = 5;
    /**
     * Shared by getMore and pullDownRefresh, so a trigger from either one blocks both for 1.5
     * seconds.
     */
    private long                        lastGetMoreTime = 0;

    private ICommonListViewCallBack  mCallBack;

    private AbsListView.OnScrollListener fansScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            if (mCallBack == null)
            {
                return;
            }

            boolean bListViewIDLE = false;
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            {
                bListViewIDLE = true;
            }

            // 当不滚动时
            if (bListViewIDLE && !mCallBack.isGettingMore())
            {
                // The count excludes header and footer rows, so it is 0 when the adapter has no
                // data even though the loading rows exist.
                int nCurSize = getCurrentItemSize();
                if (nCurSize == 0)
                {
                    return;
                }

                //在向上滑动，并且已经到达最后一项时  开始加载尾部
                if (mCallBack.isNeedToShowFooter() && DIRECTION_UP == miDirection && (nCurSize - miCurScrollItem < miToGetMoreRange)){
                    mCallBack.getMore(false);
                }

                //在向下滑动，并且已经到达第一项时  开始加载头部
                if (mCallBack.isNeedToShowHeader() && DIRECTION_DOWN == miDirection && getFirstVisiblePosition() < miToGetMoreRange) {
                    mCallBack.getMore(true);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            miCurScrollItem = firstVisibleItem + visibleItemCount;
        }
    };

    public CommonLoadingListView(Context context) {
        super(context);
        doInit(context);
    }

    public CommonLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public CommonLoadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    public void setToGetMoreRange(int iRange) {
        miToGetMoreRange = iRange;
    }

    private void doInit(Context context) {
        mContext = context;

        // AbsListView holds a single scroll listener, so a later setOnScrollListener call would
        // replace this one and stop the idle-time loading.
        setOnScrollListener(fansScrollListener);

        //初始化加载头部
        mviewHeaderLoading = new CommonLoadingView(mContext);
        mviewHeaderLoading.setVisibility(View.GONE);
        // Each loading view sits inside a wrapper row that stays registered with the list; showing
        // or hiding the inner view only expands or collapses that row.
        LinearLayout header = new LinearLayout(mContext);
        header.addView(mviewHeaderLoading);
        addHeaderView(header);

        //初始化加载尾部
        mviewFootLoading = new CommonLoadingView(mContext);
        mviewFootLoading.setVisibility(View.GONE);
        LinearLayout foot = new LinearLayout(mContext);
        foot.addView(mviewFootLoading);
        addFooterView(foot);

        // The footer starts in its refresh state, which is what an empty list shows.
        showRefresh();
    }

    public void setCallBack(ICommonListViewCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * These helpers only switch the visibility and state of the two loading views; the header and
     * footer rows themselves stay in place.
     */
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

    /**
     * 获取当前滚动屏幕最后一项的position
     */
    public int getCurrScrollLastItem()
    {
        return miCurScrollItem;
    }

    /**
     * 获取当前item的size
     */
    private int getCurrentItemSize()
    {
        ListAdapter adapter = getAdapter();
        if (null == adapter)
        {
            return 0;
        }
        return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /**
     * Runs only when the list is empty, at least 1500 ms have passed since the last trigger, and
     * this single move event covered 30 pixels or more. Example: a trigger at 10000 ms blocks
     * moves until 11500 ms.
     */
    private void getMore(float fCurY) {
        // 如果当前size为0，并且不在刷新状态，那么刷新
        if(getCurrentItemSize() == 0 &&
                lastGetMoreTime + 1500 <= System.currentTimeMillis() &&
                !(Math.abs(fCurY - mfLastMovePos) < 30F)) {
            // The timestamp is set even when the callback is null or already busy, so the next
            // attempt still waits 1.5 seconds.
            lastGetMoreTime = System.currentTimeMillis();
            if (mCallBack != null && !mCallBack.isGettingMore()) {
                mCallBack.getMore(false);
            }
        }
    }

    /**
     * Fires on a downward move of 55 pixels or more in one event while position 0 is visible and
     * data exists. It only runs when no callback is set or the callback does not use the header
     * for head loading, so it does not overlap with getMore(true).
     */
    private void pullDownRefresh(float fCurY) {
        if (getFirstVisiblePosition() == 0 && getCurrentItemSize() != 0){
            if (mCallBack == null || !mCallBack.isNeedToShowHeader()){
                if (lastGetMoreTime + 1500 <= System.currentTimeMillis() && !(Math.abs(fCurY - mfLastMovePos) < 55F)){
                    lastGetMoreTime = System.currentTimeMillis();
                    if (mCallBack != null && !mCallBack.isGettingMore()) {
                        // The header spinner is shown before the callback starts refreshing, so
                        // the pull gives feedback at once.
                        loadBegin(true);
                        mCallBack.pullDownRefresh();
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mfLastMovePos = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float fCurY = ev.getY();
                // Y decreases as the finger moves up the screen, so a positive difference means an
                // upward swipe toward the end of the list.
                if (mfLastMovePos - fCurY > PIX_RANGE_TO_DEAL) { // 向上滑动大于一定范围
                    miDirection = DIRECTION_UP;
                    getMore(fCurY);
                }
                else if (fCurY - mfLastMovePos > PIX_RANGE_TO_DEAL) { // 向下滑动大于一定范围
                    miDirection = DIRECTION_DOWN;
                    getMore(fCurY);
                    pullDownRefresh(fCurY);
                }
                // Updated after the checks, because getMore and pullDownRefresh compare the new
                // position against the previous one.
                mfLastMovePos = fCurY;
                break;
        }
        // Every event is still passed to ListView, so this tracking never blocks normal scrolling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * true shows the spinner in the header and hides the footer; false does the reverse. This way
     * only one end shows loading at a time.
     */
    public void loadBegin(boolean forward)
    {
        if (forward)
        {
            removeFooterView();
            showHeaderLoadingView();
        }
        else
        {
            removeHeaderView();
            showFootLoadingView();
        }
    }

    /**
     * Call this after data arrives. With no rows, the footer goes back to its refresh state.
     * Otherwise each end shows its load-more layout only if the callback asks for it, and a null
     * callback hides both ends.
     */
    public void loadFinish() {
        if (getCurrentItemSize() == 0)
        {
            showRefresh();
            removeHeaderView();
        }
        else
        {
            if (mCallBack != null && mCallBack.isNeedToShowHeader())
            {
                showHeaderLoadMoreView();
            }
            else
            {
                removeHeaderView();
            }

            if (mCallBack != null && mCallBack.isNeedToShowFooter())
            {
                showFootLoadMoreView();
            }
            else
            {
                removeFooterView();
            }
        }
    }
}
