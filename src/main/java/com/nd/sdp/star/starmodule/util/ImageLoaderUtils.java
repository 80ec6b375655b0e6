package com.nd.sdp.star.starmodule.util;

/**
 * The star screens load images with the app's image loader settings (initImageLoader, getOptions,
 * getCommonImageOption, getCircleDisplayOptions).
 */
public class ImageLoaderUtils extends com.nd.android.store.util.ImageLoaderUtils {
}
