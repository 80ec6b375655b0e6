package com.nd.smartcan.webview.webinterface;

import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.webview.JsEventCenter;

/**
 * A screen that hosts a web page and its JS bridge.
 */
public interface IWebViewContainer {

    IWebView getWebView();

    /**
     * @return the container's view, whose thread runs the callbacks into the page
     */
    View getView();

    /**
     * @return the page's event listeners, or null when the container keeps none
     */
    JsEventCenter getJsEventCenter();

    /**
     * @return the native receiver of page events, or null
     */
    IBaseDispatcher getDispatcher();

    /**
     * Shows a native view over the page.
     */
    void openFrame(View view, ViewGroup.LayoutParams layoutParams);
}
