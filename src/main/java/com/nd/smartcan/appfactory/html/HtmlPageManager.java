package com.nd.smartcan.appfactory.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * The "http" protocol (https too): shows a web page in the common web view activity. It holds no
 * components and no event handlers, so events reach no web page here.
 */
public final class HtmlPageManager implements IResourceProtocol {
    private static final String TAG = "HtmlPageManager";

    /** The web view activity and the extras it reads. */
    static final String WEB_ACTIVITY = "com.nd.commonResource.activity.WebViewActivity";
    static final String EXTRAS_URL = "extras_url";
    static final String EXTRAS_TITLE = "extras_title";

    private final AppFactoryConfig mConfig;

    public HtmlPageManager(AppFactoryConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        mConfig = config;
    }

    /**
     * Starts the web view on the page's full address; a "title" query parameter becomes its title.
     * A context that is not an activity (or none) starts it in a new task.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        Context from = context != null ? context : mConfig.context;
        Intent intent = getPage(from, pageUri).getIntent();
        intent.setClassName(from, WEB_ACTIVITY);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = new PageWrapper(WEB_ACTIVITY);
        page.setParam(EXTRAS_URL, pageUri.getPageUrl());
        String title = pageUri.getParam().get("title");
        if (title != null) {
            page.setParam(EXTRAS_TITLE, title);
        }
        return page;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Logger.w(TAG, "a web page returns no result: " + pageUri.getPageUrl());
    }

    @Override
    public void registerComponent(String componentId, ComponentBase component) {
        Logger.w(TAG, "web pages hold no components: " + componentId);
    }

    @Override
    public boolean haveRegister(String componentId) {
        return false;
    }

    @Override
    public void registerEvent(Context context, String event, String componentId, String handlerMethodName) {
        registerEvent(context, event, componentId, handlerMethodName, false);
    }

    @Override
    public void registerEvent(Context context, String event, String componentId, String handlerMethodName,
            boolean isSync) {
        Logger.w(TAG, "web pages take no event handlers: " + event);
    }

    @Override
    public void triggerEvent(Context context, String event, MapScriptable param) {
        // No web page listens here.
    }

    @Override
    public void triggerEventAsync(Context context, String event, MapScriptable param) {
        // No web page listens here.
    }

    @Override
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
        return new MapScriptable[0];
    }

    @Override
    public void initialize(List<ComponentEntry> entries, JSONObject appConfig) {
        // Nothing to set up.
    }

    @Override
    public void afterBuild(List<ComponentEntry> entries) {
        // Nothing to set up.
    }

    @Override
    public void onDestroy() {
        // Nothing held.
    }
}
