/*
 * A single loading row with three exclusive states: load-more prompt, spinner, and refresh prompt,
 * switched by the show methods. CommonLoadingListView uses one instance for its header and one for
 * its footer.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.ministar.R;

public class CommonLoadingView extends LinearLayout{
    private LoadingImageView mLoadingImageView = null;
    private LinearLayout mLayoutLoadMore = null;
    private LinearLayout mLayoutLoading = null;
    private LinearLayout mLayoutRefresh = null;

    public CommonLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Works only after initView has found the image view, which the constructor always does first.
     */
    public void setProgressBarRes(int iResID) {
        if (mLoadingImageView != null){
            mLoadingImageView.setLoadingIcon(iResID);
        }
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view as the root, so the cast holds and the
        // lookups below search the newly inflated children.
        CommonLoadingView moreView = (CommonLoadingView) inflater.inflate(R.layout.common_loading_view, this, true);

        mLoadingImageView = (LoadingImageView) moreView.findViewById(R.id.foot_loading_view);
        mLayoutLoading = (LinearLayout) moreView.findViewById(R.id.layout_loading);
        mLayoutLoadMore = (LinearLayout) moreView.findViewById(R.id.layout_load_more);
        mLayoutRefresh = (LinearLayout) moreView.findViewById(R.id.layout_refresh);
    }

    public void showLoadMoreLayout() {
        mLayoutLoadMore.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mLayoutRefresh.setVisibility(View.GONE);
    }

    /**
     * Only the loading state shows the image view; the other two states hide it along with the
     * other layouts.
     */
    public void showLoadingLayout() {
        mLayoutLoadMore.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        mLoadingImageView.setVisibility(View.VISIBLE);
        mLayoutRefresh.setVisibility(View.GONE);
    }

    public void showRefreshLayout() {
        mLayoutLoadMore.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mLayoutRefresh.setVisibility(View.VISIBLE);
    }
}
