package com.nd.android.sdp.common.photoviewpager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Settings of a picture viewer.
 */
public interface IPhotoViewPagerConfiguration {
    /** How the pictures are loaded; null for the viewer's default. */
    DisplayImageOptions getDisplayImageOptions();
}
