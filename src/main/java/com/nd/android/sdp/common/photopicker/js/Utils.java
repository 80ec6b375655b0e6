package com.nd.android.sdp.common.photopicker.js;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 *
 * 常用方法
 */
public class Utils {
	public static String getErrorMessage(boolean result, String message) {
		// the message is quoted so that quotes or backslashes in it keep the JSON valid
		return "{\"result\":"+result+",\"message\":"+JSONObject.quote(message)+"}";
	}
	
	/**
	 * Encodes as PNG, where the quality of 100 has no effect. Base64.DEFAULT wraps the output with
	 * line breaks every 76 characters.
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
