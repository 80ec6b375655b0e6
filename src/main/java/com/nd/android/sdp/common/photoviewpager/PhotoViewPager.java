/*
 * A ViewPager that shows a list of pictures, each in a ViewPagerFragment made by an inner
 * FragmentStatePagerAdapter. The setters store the background, listeners, callback and
 * configuration, and the adapter passes them to each fragment when it creates it, so later changes
 * do not reach fragments that already exist. setup installs the adapter and selects the default
 * page. A SparseArray tracks live fragments by position for getFragment. Exceptions thrown by the
 * base class during touch handling are swallowed.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListener;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

class PhotoViewPager extends ViewPager {
    /**
     * Holds only the fragments that are currently alive: getItem adds them and destroyItem removes
     * them.
     */
    private SparseArray<ViewPagerFragment> fragments = new SparseArray<>();
    private ArrayList<PicInfo> pictures;
    private Callback callback;
    private View background;
    private OnPictureLongClickListener pictureLongClickListener;
    private OnFinishListener finishListener;
    private OnClickListener pictureClickListener;
    private IPhotoViewPagerConfiguration configuration;
    private Bundle arguments;
    /**
     * The page whose fragment should run the default transition, or -1 once that has happened.
     */
    private int pendingPosition;

    /**
     * Both constructors require a FragmentActivity context and throw IllegalArgumentException for
     * any other.
     */
    public PhotoViewPager(Context context) {
        super(context);
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException();
        }
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 初始化方法，初始化所需要的参数全部包含进去
     *
     * @param fragmentManager fragmentManager
     * @param images          image list to show
     * @param arguments       config bundle
     * @param defaultPosition default selected image
     */
    public void setup(FragmentManager fragmentManager, ArrayList<PicInfo> images, Bundle arguments, int defaultPosition) {
        // The list is kept by reference, and getCount reads its size directly.
        this.pictures = images;
        this.arguments = arguments;
        pendingPosition = defaultPosition;
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(fragmentManager);
        this.setAdapter(imagePagerAdapter);
        setCurrentItem(defaultPosition);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBackground(View bg) {
        this.background = bg;
    }

    public void setOnPictureLongClickListener(OnPictureLongClickListener onPictureLongClickListener) {
        this.pictureLongClickListener = onPictureLongClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void setOnPictureClickListener(OnClickListener onPictureClickListener) {
        this.pictureClickListener = onPictureClickListener;
    }

    public void setConfiguration(IPhotoViewPagerConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns null for a position whose fragment has not been created yet or has already been
     * destroyed.
     */
    public ViewPagerFragment getFragment(int position) {
        return fragments.get(position);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException exception) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the same arguments bundle; only the PicInfo differs between pages.
            ViewPagerFragment fragment = ViewPagerFragment.newInstance(arguments);
            fragments.put(position, fragment);
            fragment.setBg(background);
            fragment.setPicInfo(pictures.get(position));
            fragment.setOnFinishListener(finishListener);
            fragment.setCallback(callback);
            fragment.setOnPictureClickListener(pictureClickListener);
            fragment.setOnPictureLongClickListener(pictureLongClickListener);
            fragment.setConfiguration(configuration);
            // Only the first creation of the default page starts the transition. With
            // defaultPosition 3, page 3 animates once, and pendingPosition becomes -1, so a page 3
            // fragment recreated after scrolling does not animate again.
            if (position == pendingPosition) {
                fragment.startDefaultTransition();
                pendingPosition = -1;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps the fragments map in step with the adapter, so getFragment does not return a
            // destroyed fragment.
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            return pictures.size();
        }
    }

}
