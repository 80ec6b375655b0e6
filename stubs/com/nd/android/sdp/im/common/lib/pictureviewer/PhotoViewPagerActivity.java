package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

/**
 * Stand-in for the maker's picture viewer library class
 * com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity: a full-screen screen that
 * hands the given picture URLs to the app's own viewer (PhotoViewPagerManager), opened at one of
 * them, and closes when that viewer closes.
 */
public class PhotoViewPagerActivity extends FragmentActivity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void startPhotoViewer(Activity activity, ArrayList<String> urls, int index) {
        activity.startActivity(new Intent(activity, PhotoViewPagerActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, urls).putExtra(EXTRA_INDEX, index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<PicInfo> pictures = new ArrayList<>();
        for (String url : getIntent().getStringArrayListExtra(EXTRA_URLS)) {
            pictures.add(new PicInfo(url, url, url, 0));
        }
        PhotoViewPagerManager.start(this, null, pictures, getIntent().getIntExtra(EXTRA_INDEX, 0), null)
                .setOnFinishListener(new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
    }
}
