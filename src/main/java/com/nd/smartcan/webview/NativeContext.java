/*
 * Carries what a bridge method needs for one call: the activity, the page's callback id, the
 * container, and a private copy of named context objects. Results go back to the page by building
 * a Bridge.callbackSuccess, callbackFail or callbackListen JavaScript call. That call holds the
 * callback id and the result, each passed through StringUtils.addSlashes, and its evaluation is
 * posted to the container view's thread.
 */
package com.nd.smartcan.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.webview.webinterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 原生上下文,用于原生接口回调
 * 
 */
public class NativeContext {
	/** The context object naming the host of the page that the bridges serve. */
	public static final String PAGE_HOST = "page_host";

	private Activity mActivity;
	private String mCallbackId;
	private IWebViewContainer mWebViewContainer;

	/**
	 * This map belongs to one call, so putContextObject affects only this context;
	 * putContextObjectMap copies entries in rather than sharing the bridge's map.
	 */
	private HashMap<String, Object> contextObj;

	public NativeContext(Activity activity, String callbackId,
						 IWebViewContainer webViewContainer) {
		mActivity = activity;
		mCallbackId = callbackId;
		mWebViewContainer = webViewContainer;
		contextObj = new HashMap<String, Object>();
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void putContextObject(String name, Object object) {
		contextObj.put(name, object);
	}

	public void putContextObjectMap(Map<String, Object> map) {
		contextObj.putAll(map);
	}

	public Object getContextObject(String name) {
		return contextObj.get(name);
	}

	public String getCallbackId() {
		return mCallbackId;
	}

	public void success(final String result) {
		// Posting to the view runs the evaluation on the view's thread, so success may be called
		// from a background thread such as an AsyncTask worker; if the webview is gone by then,
		// nothing runs.
		mWebViewContainer.getView().post(new Runnable() {
			@Override
			public void run() {
				String jsCode = toSuccessCallbackString(result);
				IWebView webView = mWebViewContainer.getWebView();
				if (webView != null) {
					webView.evaluateJavascript(jsCode);
				}
			}
		});
	}

	public void success(JSONObject result) {
		this.success(result.toString());
	}

	public void fail(final String result) {
		mWebViewContainer.getView().post(new Runnable() {
			@Override
			public void run() {
				String jsCode = toErrorCallbackString(result);
				IWebView webView = mWebViewContainer.getWebView();
				if (webView != null) {
				    webView.evaluateJavascript(jsCode);
                }
			}
		});
	}

	public void fail(JSONObject result) {
		this.fail(result.toString());
	}

	public void callListener(final String result) {
		mWebViewContainer.getView().post(new Runnable() {
			@Override
			public void run() {
				String jsCode = toListenCallbackString(result);
                IWebView webView = mWebViewContainer.getWebView();
                if (webView != null) {
                    webView.evaluateJavascript(jsCode);
                }
			}
		});
	}

	public void callListener(JSONObject result) {
		this.callListener(result.toString());
	}

	public void openView(View view, ViewGroup.LayoutParams layoutParams) {
		mWebViewContainer.openFrame(view, layoutParams);
	}

	/**
	 * Example: callback id cb1 and result ok give Bridge.callbackSuccess('cb1','ok'); both values
	 * are escaped because they sit inside single-quoted JavaScript literals.
	 */
	private String toSuccessCallbackString(String result) {
		return "Bridge.callbackSuccess('" + escapedCallbackId() + "','"
				+ StringUtils.addSlashes(result) + "');";
	}

	private String toErrorCallbackString(String result) {
		return "Bridge.callbackFail('" + escapedCallbackId() + "', '"
				+ StringUtils.addSlashes(result) + "');";
	}

	private String toListenCallbackString(String result) {
		return "Bridge.callbackListen('" + escapedCallbackId() + "', '"
				+ StringUtils.addSlashes(result) + "');";
	}

	private String escapedCallbackId() {
		// String.valueOf turns a null id, as on synchronous calls, into the text null instead of
		// throwing.
		return StringUtils.addSlashes(String.valueOf(mCallbackId));
	}
}
