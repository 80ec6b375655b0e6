/*
 * Holds the key strings used both to read the JS select parameters and to carry them as intent
 * extras.
 */
package com.nd.android.sdp.common.photopicker.js;

/**
 *
 * 常量
 */
public class Constants {
	public static final String KEY_ZOOM = "zoom";
	public static final String KEY_PREVIEW_ZOOM = "previewZoom";
	public static final String KEY_CUT = "cut";
	public static final String KEY_MODE = "mode";
	public static final String KEY_MULTI = "multi";

}
