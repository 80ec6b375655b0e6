/*
 * Exposes a select call to JS through the webview bridge. It stores the caller's NativeContext in
 * a static field and starts PhotoHandlerActivity with the parsed options, and that activity
 * replies later through getContext. Each call replaces the stored context.
 */
package com.nd.android.sdp.common.photopicker.js;

import android.content.Intent;

import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.annotation.JsBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 本地接口
 */
public class PhotoPickerJsInterface {
	private static NativeContext sContext;

	public static NativeContext getContext() {
		return sContext;
	}

	@JsBridge
	public void select(NativeContext context, JSONObject params) {
		sContext = context;

		JSONObject previewZoom = params.optJSONObject(Constants.KEY_PREVIEW_ZOOM);
		JSONObject zoom = params.optJSONObject(Constants.KEY_ZOOM);
		int multi = params.optInt(Constants.KEY_MULTI, 1);
		
		Intent intent = new Intent();
		intent.setClass(context.getActivity(),
				PhotoHandlerActivity.class);
		intent.putExtra(Constants.KEY_PREVIEW_ZOOM,
				JsonToMap(previewZoom));
		intent.putExtra(Constants.KEY_ZOOM, JsonToMap(zoom));
		intent.putExtra(Constants.KEY_MULTI, multi);
		context.getActivity().startActivity(intent);
	}

	/**
	 * Returns a map only when both "x" and "y" are present as ints; {"x":100} makes getInt throw,
	 * so the result is null.
	 */
	private HashMap<String, Integer> JsonToMap(JSONObject previewZoom) {
		if (previewZoom != null) {
			try {
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("x", previewZoom.getInt("x"));
				map.put("y", previewZoom.getInt("y"));
				return map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
