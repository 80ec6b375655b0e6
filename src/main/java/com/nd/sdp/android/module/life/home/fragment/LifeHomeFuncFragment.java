/*
 * Shows the life home page's function entries in a paged ViewPager, loading them once when the
 * view is created rather than on each resume. Each successful load builds a new
 * FunctionViewAdapter, resizes the pager to the height the adapter computes, and shows a dot
 * indicator only when there is more than one page.
 */
package com.nd.sdp.android.module.life.home.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.command.CardCmd;
import com.nd.sdp.android.module.life.home.domain.FunctionInfo;
import com.nd.sdp.android.module.life.home.widget.FunctionViewAdapter;
import com.nd.sdp.android.module.life.home.widget.PagerIndicatorCircleDotView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;

/**
 * 生活-首页-功能
 */
public class LifeHomeFuncFragment extends StarFragment {

    private ViewPager starapp_life_fragment_func_viewPager;
    private ViewGroup starapp_life_fragment_func_indicator_ll;
    private PagerIndicatorCircleDotView starapp_life_fragment_func_indicator;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_func;
    }

    @Override
    protected void afterCreate(View v, Bundle savedInstanceState) {

        starapp_life_fragment_func_viewPager = (ViewPager) findById(R.id.starapp_life_fragment_func_viewPager);
        starapp_life_fragment_func_indicator_ll = (ViewGroup) findById(R.id.starapp_life_fragment_func_indicator_ll);
        starapp_life_fragment_func_indicator = (PagerIndicatorCircleDotView) findById(R.id.starapp_life_fragment_func_indicator);

        // The views above must be looked up first, because the callback writes to them.
        loadData();
    }

    public void loadData() {
        CardCmd.loadFuncData(new StarCallBack<FunctionInfo>() {
            @Override
            public void onSuccess(FunctionInfo functionInfo) {
                if (functionInfo != null) {
                    setFuncData(functionInfo);
                }
            }
        });
    }

    private void setFuncData(FunctionInfo functionInfo) {
        // A new adapter is created on every load, so setting it replaces whatever pages were shown
        // before.
        FunctionViewAdapter adapter = new FunctionViewAdapter(functionInfo);
        starapp_life_fragment_func_viewPager.setAdapter(adapter);

        ViewGroup.LayoutParams layoutParams = starapp_life_fragment_func_viewPager.getLayoutParams();
        // The height is computed by the adapter from the loaded data and the activity, and written
        // back through setLayoutParams so the pager's layout takes the new height.
        layoutParams.height = adapter.getHeight(getActivity());
        starapp_life_fragment_func_viewPager.setLayoutParams(layoutParams);

        // With more than one page, the indicator gets one dot per page and the listener moves the
        // selected dot as pages change; setOnPageChangeListener replaces any listener from an
        // earlier load. With zero or one page, the whole indicator row is hidden.
        if (adapter.getCount() > 1) {
            starapp_life_fragment_func_indicator.setLength(adapter.getCount());
            starapp_life_fragment_func_viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    starapp_life_fragment_func_indicator.select(position);
                }
            });
            starapp_life_fragment_func_indicator_ll.setVisibility(View.VISIBLE);
        }
        else {
            starapp_life_fragment_func_indicator_ll.setVisibility(View.GONE);
        }
    }
}
