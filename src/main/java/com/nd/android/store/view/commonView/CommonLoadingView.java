/*
 * A loading row, inflated from a layout, that holds three alternative sections: load-more, loading
 * with its spinner image, and refresh. Each show method makes one section visible and hides the
 * others.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.store.R;

public class CommonLoadingView extends LinearLayout {
    private LinearLayout mLayoutLoading;
    private LinearLayout mLayoutLoadMore;
    private LinearLayout mLayoutRefresh;
    private LoadingImageView mLoadingImageView;

    public CommonLoadingView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Changes the icon drawn by the spinner image, which is shown only in the loading state.
     */
    public void setProgressBarRes(int iResID)
    {
        if (mLoadingImageView != null)
        {
            mLoadingImageView.setLoadingIcon(iResID);
        }
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root layout parameters from the XML are
        // not applied; they are set in code below as full width and content height.
        RelativeLayout moreView = (RelativeLayout) inflater.inflate(R.layout.store_common_loading_view, null);

        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The spinner image is looked up and switched separately from mLayoutLoading, so each show
        // method sets both.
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
