package com.nd.android.sdp.common.photoviewpager;

import android.support.v4.app.FragmentActivity;

import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

/**
 * Opens the picture viewer.
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    /**
     * Lays a viewer of the pictures, starting at position, over the activity's content, as a step
     * Back undoes. configuration and callback may be null. Set the returned viewer's listeners
     * right away: its view is made once the activity runs the transaction.
     */
    public static PhotoViewPagerFragment start(FragmentActivity activity, IPhotoViewPagerConfiguration configuration,
                                               ArrayList<PicInfo> pictures, int position, Callback callback) {
        PhotoViewPagerFragment fragment = PhotoViewPagerFragment.newInstance(pictures, position);
        fragment.setConfiguration(configuration);
        fragment.setCallback(callback);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        return fragment;
    }
}
