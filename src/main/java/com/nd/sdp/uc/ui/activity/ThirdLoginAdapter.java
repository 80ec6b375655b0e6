/*
 * Hands a ViewPager a fixed list of views that the caller has already built. Each page's key
 * object is its view itself: the view is added when a page is instantiated and removed when it is
 * destroyed, so isViewFromObject is a plain identity check.
 */
package com.nd.sdp.uc.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of third-party login icons, one prepared view per page.
 */
public class ThirdLoginAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ThirdLoginAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are reused, not rebuilt, so destroyItem must detach one before its position is
        // shown again.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
