package com.nd.sdp.android.module.appfactorywebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: a WebView whose settings are set up by the screen that holds it.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hands the settings to webSet; when it leaves them incomplete, turns on JavaScript and DOM
     * storage.
     */
    public void OnWebSettingInitial(IWebSet webSet) {
        WebSettings settings = getSettings();
        if (webSet == null || !webSet.doWebSetting(settings)) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
}
