/*
 * Keeps, for each event code, the callback ids a web page registered, and on a trigger writes one
 * Bridge.callbackListen call per id and runs that script in the container's web view. Register,
 * unregister and the snapshot step of triggerEvent share the object's lock, so the id set is
 * copied under it while the script is built and posted outside it.
 */
package com.nd.smartcan.webview;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.webview.webinterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The listeners a web page registered, by event: triggering an event calls back each listener in
 * the page (Bridge.callbackListen) on the container view's thread.
 */
public class JsEventCenter {
    private final IWebViewContainer mContainer;
    /**
     * A LinkedHashSet keeps registration order and holds an id once, so an id registered twice is
     * called once per trigger; an event's entry is dropped when its last id is unregistered.
     */
    private final Map<String, Set<String>> mListeners = new HashMap<>();

    public JsEventCenter(IWebViewContainer container) {
        mContainer = container;
    }

    public synchronized void registerListener(String eventCode, String callbackId) {
        Set<String> callbacks = mListeners.get(eventCode);
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
            mListeners.put(eventCode, callbacks);
        }
        callbacks.add(callbackId);
    }

    public synchronized void unRegisterListener(String eventCode, String callbackId) {
        Set<String> callbacks = mListeners.get(eventCode);
        if (callbacks != null) {
            callbacks.remove(callbackId);
            if (callbacks.isEmpty()) {
                mListeners.remove(eventCode);
            }
        }
    }

    public void triggerEvent(String eventCode, String paramsJson) {
        List<String> callbacks;
        synchronized (this) {
            Set<String> registered = mListeners.get(eventCode);
            if (registered == null) {
                return;
            }
            // The copy lets the script be built without the lock while other threads change the
            // listeners.
            callbacks = new ArrayList<>(registered);
        }
        final StringBuilder script = new StringBuilder();
        for (String callbackId : callbacks) {
            // String.valueOf turns a null id or params into the text "null"; both values pass
            // through addSlashes before going between single quotes.
            script.append("Bridge.callbackListen('").append(StringUtils.addSlashes(String.valueOf(callbackId)))
                    .append("', '").append(StringUtils.addSlashes(String.valueOf(paramsJson))).append("');");
        }
        // The script runs later on the view's thread; if the container has no web view by then,
        // the event is dropped.
        mContainer.getView().post(new Runnable() {
            @Override
            public void run() {
                IWebView webView = mContainer.getWebView();
                if (webView != null) {
                    webView.evaluateJavascript(script.toString());
                }
            }
        });
    }
}
