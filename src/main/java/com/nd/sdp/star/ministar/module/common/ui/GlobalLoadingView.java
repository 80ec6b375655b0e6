/*
 * A footer view that inflates one layout holding five alternative rows and shows exactly one of
 * them at a time. showLoadingLayout, showLoadMoreLayout and showRefreshLayout each set their own
 * row VISIBLE and the other four GONE; none of them shows the two pull-down rows. initView must
 * run before any show method because they use the row fields it fills; the constructor calls it
 * right after super. showLoadingLayout also starts the GIF in the loading row and caches its
 * drawable on first use.
 */
package com.nd.sdp.star.ministar.module.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommonLoadingView;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class GlobalLoadingView extends CommonLoadingView {

    public GlobalLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 上下拉元素
     */
    private LinearLayout mLayoutSlideUp;//上拉加载中
    private LinearLayout mLayoutSlideUpBottom;//上拉到最低部
    private LinearLayout mLayoutPullDown;//下拉刷新
    private LinearLayout mLayoutPullDownRelease;//释放刷新
    private LinearLayout mLayoutRefresh;//刷新
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;

    @Override
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns the root, which is this view, so the cast
        // holds and findViewById searches the inflated children.
        GlobalLoadingView moreView = (GlobalLoadingView) inflater.inflate(
                R.layout.global_loading_view, this, true);

        mLayoutSlideUp = (LinearLayout) moreView.findViewById(R.id.layout_slideup_loading);
        mLayoutSlideUpBottom = (LinearLayout) moreView.findViewById(R.id.layout_slideup_bottom);
        mLayoutPullDown = (LinearLayout) moreView.findViewById(R.id.layout_pulldown_loading);
        mLayoutPullDownRelease = (LinearLayout) moreView.findViewById(R.id.layout_release_refresh);
        mLayoutRefresh = (LinearLayout) moreView.findViewById(R.id.layout_refresh);
    }

    @Override
    public void showLoadingLayout() {
        mLayoutSlideUp.setVisibility(VISIBLE);
        // The image view is looked up on every call, while gifDrawable is fetched only on the
        // first call and then reused.
        gifImageView = (GifImageView) mLayoutSlideUp.findViewById(R.id.upRoundGif);

        if(gifDrawable == null){
            // Assumes the drawable of upRoundGif is a GifDrawable; a missing drawable fails at
            // isPlaying.
            gifDrawable = (GifDrawable)gifImageView.getDrawable();
        }

        // A GIF that is already playing is stopped and passed through reset() before start() runs
        // again.
        if(gifDrawable.isPlaying()){
            gifDrawable.stop();
            gifDrawable.reset();
        }
        gifDrawable.start();

        mLayoutSlideUpBottom.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);
        mLayoutRefresh.setVisibility(GONE);
    }

    @Override
    public void showLoadMoreLayout() {
        // The loading GIF is not stopped here; it is only hidden along with its row.
        mLayoutSlideUpBottom.setVisibility(VISIBLE);
        mLayoutSlideUp.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);
        mLayoutRefresh.setVisibility(GONE);

    }

    @Override
    public void showRefreshLayout() {
        mLayoutRefresh.setVisibility(VISIBLE);
        mLayoutSlideUpBottom.setVisibility(GONE);
        mLayoutSlideUp.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);
    }
}
