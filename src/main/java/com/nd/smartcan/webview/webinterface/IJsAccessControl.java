package com.nd.smartcan.webview.webinterface;

/**
 * Decides which bridge methods a page may call.
 */
public interface IJsAccessControl {

    /**
     * @param url the address of the calling page
     */
    boolean allowAccessMethod(String entry, String method, String url);
}
