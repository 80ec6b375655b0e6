package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that can be pulled past its first and last pages (see OverscrollContainer).
 */
public class OverscrollViewPager extends OverscrollContainer<ViewPager> {
    public OverscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createOverscrollView() {
        return new ViewPager(getContext());
    }
}
