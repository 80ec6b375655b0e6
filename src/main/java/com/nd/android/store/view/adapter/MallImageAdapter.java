package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.store.util.StarAppUtils;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * The pictures of one goods, one page each, loaded from the content service; a tap on a page
 * goes to the page listener.
 */
public class MallImageAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mDentryIds;
    private PageListener mPageListener;

    public interface PageListener {
        void onClick(View v, int item);
    }

    /**
     * The detail screen also passes false and the goods' sold count; the pages show only the
     * pictures, so neither is kept.
     */
    public MallImageAdapter(Context context, List<String> dentryIds, boolean unused, long showVolume) {
        mContext = context;
        mDentryIds = dentryIds;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    @Override
    public int getCount() {
        return mDentryIds == null ? 0 : mDentryIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        StarAppUtils.displayImage(mContext, mDentryIds.get(position), CsManager.CS_FILE_SIZE.SIZE_960, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageListener != null) {
                    mPageListener.onClick(v, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void onDestroy() {
        mPageListener = null;
    }
}
