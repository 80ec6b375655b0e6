package com.nd.smartcan.webview.webinterface;

/**
 * The web view of a container, as the bridge uses it.
 */
public interface IWebView {

    /**
     * Runs the script in the page; called on the UI thread.
     */
    void evaluateJavascript(String script);

    /**
     * @return the address of the page shown
     */
    String getCachedUrl();
}
