package com.nd.smartcan.webview.webinterface;

import java.util.Map;

/**
 * The object a web page calls native code through: bridge objects by entry name, method calls,
 * events and listeners.
 */
public interface IBridge {

    void injectToJs(String entry, Object jsBridgeInstance);

    void injectToJs(Map<String, Object> jsBridgeMap);

    /**
     * Makes an object available to every call through NativeContext.getContextObject(name).
     */
    void injectContextObject(String name, Object object);

    /**
     * @return the method's reply (JSON)
     */
    String invokeMethod(String entry, String methodName, String paramsJson);

    /**
     * Runs the method in the background; its reply reaches the page through callbackId.
     */
    String invokeMethodAsync(String entry, String methodName, String paramsJson, String callbackId);

    void triggerEvent(String eventCode, String paramsJson);

    void registerListener(String eventCode, String callbackId);

    void unRegisterListener(String eventCode, String callbackId);

    void printLog(String log);
}
