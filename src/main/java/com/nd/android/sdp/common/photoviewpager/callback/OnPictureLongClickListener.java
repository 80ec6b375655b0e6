package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

/**
 * Told when a picture of the viewer is long-pressed; returns whether it handled the press.
 */
public interface OnPictureLongClickListener {
    boolean onPictureLongClick(View view, PicInfo picInfo);
}
