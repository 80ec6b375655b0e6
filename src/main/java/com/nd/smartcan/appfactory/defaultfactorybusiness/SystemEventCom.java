package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The component AppFactory registers under KEY_APP_FACTORY_SystemEventCom_ID. It has no pages; it
 * passes sign-in and sign-out to every other component's loginInEvent and logOutEvent, and keeps
 * the JS bridge objects that components register for web pages (event_register_appfactory_jsbridge).
 */
public final class SystemEventCom extends ComponentBase {
    private static final String TAG = "SystemEventCom";
    public static final String EVENT_REGISTER_JS_BRIDGE = "event_register_appfactory_jsbridge";

    /** Bridge objects by the entry name pages call them by. */
    private final Map<String, Object> mJsBridges = new HashMap<>();

    /**
     * Handles EVENT_REGISTER_JS_BRIDGE: {key_js_name: the entry name, key_js_object: the bridge}.
     */
    public MapScriptable registerJsBridge(Context context, MapScriptable param) {
        Object name = param == null ? null : param.get("key_js_name");
        Object bridge = param == null ? null : param.get("key_js_object");
        if (name == null || bridge == null) {
            Logger.w(TAG, "a JS bridge needs key_js_name and key_js_object: " + param);
            return null;
        }
        synchronized (mJsBridges) {
            mJsBridges.put(name.toString(), bridge);
        }
        return null;
    }

    /**
     * @return the registered JS bridge objects by entry name (a copy), for a web container to inject
     */
    public Map<String, Object> getJsBridges() {
        synchronized (mJsBridges) {
            return new HashMap<>(mJsBridges);
        }
    }

    /**
     * Its id is no namespace.name pair that components/build.json could name, so it registers its
     * handler here.
     */
    @Override
    public void afterInit() {
        AppFactory.instance().registerEvent(getContext(), EVENT_REGISTER_JS_BRIDGE, getId(), "registerJsBridge", true);
    }

    public void sentLoginEvent(Context context, MapScriptable param) {
        forEachComponent("loginInEvent", component -> component.loginInEvent(param));
    }

    public void sentLogOutEvent(Context context, MapScriptable param) {
        forEachComponent("logOutEvent", component -> component.logOutEvent(param));
    }

    /**
     * A component that throws is logged and skipped, so the others are still told.
     */
    private void forEachComponent(String name, Consumer<ComponentBase> step) {
        IResourceProtocol protocol = AppFactory.instance().getProtocol("cmp");
        if (!(protocol instanceof ComponentManager)) {
            return;
        }
        for (ComponentBase component : ((ComponentManager) protocol).getComponents()) {
            if (component == this) {
                continue;
            }
            try {
                step.accept(component);
            } catch (RuntimeException e) {
                Logger.e(TAG, name + " failed in " + component.getId() + ": " + e);
            }
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Logger.w(TAG, "no page " + pageUri.getPageUrl());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Logger.w(TAG, "no page " + pageUri.getPageUrl());
    }
}
