/*
 * Full-screen viewer for one image URL, loaded into a zoomable PhotoView. On start it posts
 * SecondaryActivityCreatedEvent so the main topic list accepts clicks again, reads the URL from
 * saved state or the intent extras, then starts loading. The load listener switches between the
 * loading panel and the photo. After a failure, tapping the panel reloads; tapping the photo
 * closes the screen.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.SecondaryActivityCreatedEvent;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.frame.view.SmartCanActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TopicMainOriginalPicActivity extends SmartCanActivity {
    private String mstrUrl;
    private PhotoView mPhotoView;
    private LinearLayout mllLoading;
    private TextView mtvLoadTip;
    /**
     * True only after a failed load, so taps on the loading panel cannot start a second load while
     * one is running.
     */
    private boolean mbCanReload = false;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        SecondaryActivityCreatedEvent event = new SecondaryActivityCreatedEvent();
        EventBus.getDefault().post(event);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.topic_main_original_pic_activity);
        // Saved state takes priority over the intent, so the URL survives recreation;
        // onSaveInstanceState stores it under the same key.
        if (null != savedInstanceState) {
            parseBundle(savedInstanceState);
        } else {
            parseBundle(getIntent().getExtras());
        }
        initView();
        initPhotoView();
        showOriginalPic();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPhotoView = (PhotoView)findViewById(R.id.topic_main_photoview);
        mllLoading = (LinearLayout)findViewById(R.id.topic_main_ll_loading);
        mtvLoadTip = (TextView) findViewById(R.id.topic_main_tv_load_tip);

        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                finish();
            }
        });
        mllLoading.setOnClickListener(mClickListener);
    }

    private void initPhotoView() {
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 解析Activity传过来的Bundle数据，只有一个url
     *
     * @param bundle 传过来的Bundle
     */
    private void parseBundle(Bundle bundle) {
        // A missing bundle or key leaves mstrUrl null, and showOriginalPic then loads nothing.
        if (null != bundle && bundle.containsKey("KEY_ORIGINAL_PIC_URL")) {
            mstrUrl = bundle.getString("KEY_ORIGINAL_PIC_URL");
        }
    }

    /**
     * 重新读取图片
     */
    private void reload() {
        if (mbCanReload) {
            showOriginalPic();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.topic_main_ll_loading) {
                reload();
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_ORIGINAL_PIC_URL", mstrUrl);
        super.onSaveInstanceState(outState);
    }

    private void showOriginalPic() {
        // A null or empty URL skips loading entirely, leaving the layout's initial views on
        // screen.
        if (!TextUtils.isEmpty(mstrUrl)) {
            // Reload stays disabled until this attempt fails.
            mbCanReload = false;
            mtvLoadTip.setText(R.string.topic_main_content_loading);
            // The outcome arrives in loadingListener, which swaps the panel and the photo.
            ImageLoader.getInstance().displayImage(mstrUrl, mPhotoView, ImageLoaderUtils.getCommonImageOption(), loadingListener);
        }
    }

    private ImageLoadingListener loadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Callbacks that come after finish are ignored, so the views of a closing screen are
            // left alone.
            if (!isFinishing()) {
                mllLoading.setVisibility(View.VISIBLE);
                mPhotoView.setVisibility(View.GONE);
                mtvLoadTip.setText(R.string.topic_main_load_fail);
                mbCanReload = true;
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (!isFinishing()) {
                mllLoading.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        public void onLoadingProgress(long current, long total) {
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
