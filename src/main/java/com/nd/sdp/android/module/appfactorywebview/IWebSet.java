package com.nd.sdp.android.module.appfactorywebview;

import android.webkit.WebSettings;

/**
 * Sets up the settings of a BaseWebView.
 */
public interface IWebSet {

    /**
     * @return true when the settings are complete, false to add BaseWebView's defaults (JavaScript
     *         and DOM storage on)
     */
    boolean doWebSetting(WebSettings webSettings);
}
