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

import java.util.function.Consumer;

/**
 * The component AppFactory registers under KEY_APP_FACTORY_SystemEventCom_ID. It has no pages; it
 * passes sign-in and sign-out to every other component's loginInEvent and logOutEvent.
 */
public final class SystemEventCom extends ComponentBase {
    private static final String TAG = "SystemEventCom";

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
