/*
 * Builds one page of the viewer. newInstance copies the arguments, setPicInfo stores the picture
 * both in a field and in those arguments, and the other setters supply the callback,
 * configuration, listeners and the viewer's background. onCreateView first shows a preview, taken
 * from the caller's preview view or from a memory cache through ImageLoaderIniter, then starts
 * loading the full picture into the same PhotoView. Taps and long presses go to the listeners, and
 * if startDefaultTransition was called before the view is made, the page and background fade in
 * once.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListener;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of the viewer: a zoomable picture, showing its preview until the picture is loaded.
 */
public class ViewPagerFragment extends Fragment {
    private static final String KEY_PIC_INFO = "pic_info";

    private View bg;
    private PicInfo picInfo;
    /**
     * These fields are not kept in the arguments; a page the system restores without these setters
     * being called has none of them, and only picInfo is recovered.
     */
    private OnFinishListener finishListener;
    private Callback callback;
    private View.OnClickListener pictureClickListener;
    private OnPictureLongClickListener pictureLongClickListener;
    private IPhotoViewPagerConfiguration configuration;
    /**
     * One-shot flag, cleared when the fade runs, so a view made again later appears at once.
     */
    private boolean defaultTransition;

    /** A page with a copy of arguments (null for none), to which setPicInfo adds the picture. */
    public static ViewPagerFragment newInstance(Bundle arguments) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        // The copy keeps setPicInfo from writing into the caller's Bundle, and the empty Bundle
        // for null means setPicInfo always has arguments to write to.
        fragment.setArguments(arguments == null ? new Bundle() : new Bundle(arguments));
        return fragment;
    }

    /** The viewer's background, which fades in with the default transition. */
    public void setBg(View bg) {
        this.bg = bg;
    }

    /** Also kept in the arguments, so a page the pager restores still knows its picture. */
    public void setPicInfo(PicInfo picInfo) {
        this.picInfo = picInfo;
        getArguments().putSerializable(KEY_PIC_INFO, picInfo);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnPictureClickListener(View.OnClickListener onPictureClickListener) {
        this.pictureClickListener = onPictureClickListener;
    }

    public void setOnPictureLongClickListener(OnPictureLongClickListener onPictureLongClickListener) {
        this.pictureLongClickListener = onPictureLongClickListener;
    }

    public void setConfiguration(IPhotoViewPagerConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The page fades in, with the viewer's background, when its view is made. */
    public void startDefaultTransition() {
        defaultTransition = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (picInfo == null) {
            // Falls back to the arguments when the field is empty, as on a page re-created without
            // setPicInfo.
            picInfo = (PicInfo) getArguments().getSerializable(KEY_PIC_INFO);
        }
        PhotoView photoView = new PhotoView(getActivity());
        ImageView previewView = callback == null ? null : callback.getPreviewView(picInfo.getPreviewUrl());
        Drawable preview = previewView == null ? null : previewView.getDrawable();
        if (preview != null) {
            // A new drawable from the constant state shares the bitmap but gets its own bounds, so
            // the PhotoView's zooming does not disturb the caller's view; the original is used
            // only when there is no constant state.
            photoView.setImageDrawable(preview.getConstantState() != null ? preview.getConstantState().newDrawable() : preview);
        } else {
            // Without a preview view, a bitmap of the preview URL at any size from a memory cache
            // is shown; if none is found, the page stays blank until the load finishes.
            Bitmap cached = ImageLoaderIniter.INSTANCE.getCachedBitmap(picInfo.getPreviewUrl());
            if (cached != null) {
                photoView.setImageBitmap(cached);
            }
        }

        // ImageLoader must be configured before displayImage, which throws otherwise, so init runs
        // first on every page.
        ImageLoaderIniter.INSTANCE.init();
        DisplayImageOptions options = configuration == null ? null : configuration.getDisplayImageOptions();
        if (options == null) {
            // Default options when none are configured: keep decoded bitmaps in memory and apply
            // the EXIF orientation.
            options = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
        }
        // url is preferred and origUrl is used only when url is null or empty; url "" with origUrl
        // "a" loads "a".
        String url = TextUtils.isEmpty(picInfo.getUrl()) ? picInfo.getOrigUrl() : picInfo.getUrl();
        ImageLoader.getInstance().displayImage(url, photoView, options);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A click listener takes precedence; only when there is none does a tap close the
                // viewer through the finish listener.
                if (pictureClickListener != null) {
                    pictureClickListener.onClick(view);
                } else if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener or it declines, so the long press is not
                // consumed.
                return pictureLongClickListener != null && pictureLongClickListener.onPictureLongClick(v, picInfo);
            }
        });

        if (defaultTransition) {
            defaultTransition = false;
            fadeIn(photoView);
            if (bg != null) {
                fadeIn(bg);
            }
        }
        return photoView;
    }

    private static void fadeIn(View view) {
        // Alpha is set to 0 first so the fade starts from invisible, then rises to 1 over 300 ms.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }
}
