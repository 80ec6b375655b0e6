package com.nd.smartcan.webview.webinterface;

/**
 * Receives the events a web page triggers, on the native side.
 */
public interface IBaseDispatcher {

    void triggerEvent(String eventCode, String paramsJson);
}
