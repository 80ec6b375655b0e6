package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import org.json.JSONObject;

/**
 * One page protocol of AppFactory ("cmp" for components, "http" for web pages): its components,
 * events and pages, and its part in AppFactory's start and end.
 */
public interface IResourceProtocol {

    void registerComponent(String componentId, ComponentBase component);

    boolean haveRegister(String componentId);

    /**
     * Registers an asynchronous handler: the component's handler method runs later on the main thread.
     */
    void registerEvent(Context context, String event, String componentId, String handlerMethodName);

    void registerEvent(Context context, String event, String componentId, String handlerMethodName,
            boolean isSync);

    /**
     * Runs each handler as it was registered: synchronous ones now, asynchronous ones later.
     */
    void triggerEvent(Context context, String event, MapScriptable param);

    /**
     * Runs every handler later on the main thread.
     */
    void triggerEventAsync(Context context, String event, MapScriptable param);

    /**
     * Runs every handler now and returns their non-null results, in registration order.
     */
    MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param);

    void goPage(Context context, PageUri pageUri);

    /**
     * @return the page, or null when nothing shows it
     */
    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);

    /**
     * Applies the config (properties, handlers, app config) and runs the components' onInit.
     */
    void initialize(List<ComponentEntry> entries, JSONObject appConfig);

    /**
     * Runs after AppFactory is usable: afterInit, then the asynchronous init steps.
     */
    void afterBuild(List<ComponentEntry> entries);

    void onDestroy();
}
