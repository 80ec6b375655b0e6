/*
 * Components register under an id into an insertion-ordered map, and event handlers register per
 * event name as entries of component id, method name and sync flag. Each map is guarded by its own
 * lock and copied before iteration, so handlers and life-cycle steps run outside any lock.
 * Components are looked up only at delivery time, and each handler is either called on the
 * caller's thread or posted to the config's main-thread handler. Page calls forward to the
 * component whose id equals the PageUri's plugin. initialize skips entries whose component is not
 * yet registered, and onDestroy empties both maps.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The "cmp" protocol: holds the components by id, runs their life cycle, routes pages to the
 * component named in the address, and delivers events to the registered handlers. A handler gets
 * its own method name as receiveEvent's action name.
 */
public final class ComponentManager implements IResourceProtocol {
    private static final String TAG = "ComponentManager";
    /**
     * The category under which runStep records each step's timing through DataCollection.
     */
    private static final String PERFORMANCE = "appFactoryPerformance";

    private final AppFactoryConfig mConfig;
    /**
     * LinkedHashMap keeps registration order, which getComponents and so every life-cycle loop
     * follow; registering an existing id again replaces the component but keeps its original
     * position.
     */
    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<>();
    /** Event name to its handlers, in registration order. */
    private final Map<String, List<EventHandler>> mEvents = new HashMap<>();

    /**
     * A handler names its component only by id, so it may be registered before the component
     * exists; if the component is still missing when the event fires, deliver logs and skips it.
     */
    private static final class EventHandler {
        final String componentId;
        final String method;
        final boolean sync;

        EventHandler(String componentId, String method, boolean sync) {
            this.componentId = componentId;
            this.method = method;
            this.sync = sync;
        }
    }

    public ComponentManager(AppFactoryConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        mConfig = config;
    }

    /**
     * @return the component, or null when none has that id
     */
    public ComponentBase getComponent(String componentId) {
        synchronized (mComponents) {
            return mComponents.get(componentId);
        }
    }

    /**
     * @return the registered components, in registration order (a copy)
     */
    public List<ComponentBase> getComponents() {
        synchronized (mComponents) {
            return new ArrayList<>(mComponents.values());
        }
    }

    @Override
    public void registerComponent(String componentId, ComponentBase component) {
        // An empty id or a null component is dropped silently, with no log, unlike registerEvent.
        if (TextUtils.isEmpty(componentId) || component == null) {
            return;
        }
        // Id and context are set before the put, so another thread reading through getComponent
        // never sees the component without them.
        component.setId(componentId);
        component.setContext(mConfig.context);
        synchronized (mComponents) {
            mComponents.put(componentId, component);
        }
    }

    @Override
    public boolean haveRegister(String componentId) {
        synchronized (mComponents) {
            return mComponents.containsKey(componentId);
        }
    }

    @Override
    public void registerEvent(Context context, String event, String componentId, String handlerMethodName) {
        registerEvent(context, event, componentId, handlerMethodName, false);
    }

    /**
     * Registering the same component and method for an event again only updates its sync flag.
     */
    @Override
    public void registerEvent(Context context, String event, String componentId, String handlerMethodName,
            boolean isSync) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(handlerMethodName)) {
            Logger.w(TAG, "registerEvent ignored, event=" + event + " id=" + componentId + " method=" + handlerMethodName);
            return;
        }
        synchronized (mEvents) {
            List<EventHandler> handlers = mEvents.get(event);
            if (handlers == null) {
                handlers = new ArrayList<>();
                mEvents.put(event, handlers);
            }
            // The replacement happens in place and keeps the handler's slot in the delivery order.
            // Example: registering A.onX async, then B.onY, then A.onX sync leaves [A.onX sync,
            // B.onY].
            for (int i = 0; i < handlers.size(); i++) {
                EventHandler old = handlers.get(i);
                if (old.componentId.equals(componentId) && old.method.equals(handlerMethodName)) {
                    handlers.set(i, new EventHandler(componentId, handlerMethodName, isSync));
                    return;
                }
            }
            handlers.add(new EventHandler(componentId, handlerMethodName, isSync));
        }
    }

    /**
     * Returns a copy so triggers iterate without the lock; a handler that registers more handlers
     * for the same event causes no ConcurrentModificationException, but the new ones are not
     * called in the current trigger.
     */
    private List<EventHandler> handlersOf(String event) {
        synchronized (mEvents) {
            List<EventHandler> handlers = mEvents.get(event);
            return handlers == null ? new ArrayList<EventHandler>() : new ArrayList<>(handlers);
        }
    }

    @Override
    public void triggerEvent(Context context, String event, MapScriptable param) {
        // Each handler's own flag decides: sync ones run now on the calling thread, others are
        // queued. The results of sync handlers are discarded here.
        for (EventHandler handler : handlersOf(event)) {
            if (handler.sync) {
                deliver(context, event, handler, param);
            } else {
                post(context, event, handler, param);
            }
        }
    }

    @Override
    public void triggerEventAsync(Context context, String event, MapScriptable param) {
        // Every handler is queued regardless of its flag, and posts to the one main-looper handler
        // run in registration order.
        for (EventHandler handler : handlersOf(event)) {
            post(context, event, handler, param);
        }
    }

    @Override
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
        // Runs every handler on the calling thread regardless of its flag. Null results, including
        // those from missing or throwing components, are left out, so the array can be shorter
        // than the handler list or empty.
        List<MapScriptable> results = new ArrayList<>();
        for (EventHandler handler : handlersOf(event)) {
            MapScriptable result = deliver(context, event, handler, param);
            if (result != null) {
                results.add(result);
            }
        }
        return results.toArray(new MapScriptable[0]);
    }

    private void post(Context context, String event, EventHandler handler, MapScriptable param) {
        // The component is looked up only when the posted task runs, so one removed by onDestroy
        // in the meantime is logged and skipped.
        mConfig.mHandler.post(() -> deliver(context, event, handler, param));
    }

    /**
     * A handler that throws is logged and gives no result, so the other handlers still run.
     */
    private MapScriptable deliver(Context context, String event, EventHandler handler, MapScriptable param) {
        ComponentBase component = getComponent(handler.componentId);
        if (component == null) {
            Logger.w(TAG, "event " + event + ": no component " + handler.componentId);
            return null;
        }
        try {
            return component.receiveEvent(context, handler.method, param);
        } catch (RuntimeException e) {
            Logger.e(TAG, "event " + event + " failed in " + handler.componentId + "." + handler.method + ": " + e);
            return null;
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null pageUri throws NullPointerException here; the plugin part of the address is used
        // as the component id.
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component == null) {
            Logger.w(TAG, "goPage: no component for " + pageUri.getPageUrl());
            return;
        }
        component.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        // Gives null when no component matches, without the warning that goPage logs.
        return component == null ? null : component.getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component == null) {
            Logger.w(TAG, "goPageForResult: no component for " + pageUri.getPageUrl());
            return;
        }
        component.goPageForResult(pageUri, listener);
    }

    /**
     * Gives each configured component its properties and handlers, gives every component the app
     * config, then runs onInit in registration order.
     */
    @Override
    public void initialize(List<ComponentEntry> entries, JSONObject appConfig) {
        // With null entries, nothing is configured, but every registered component still gets the
        // app config and onInit.
        if (entries != null) {
            for (ComponentEntry entry : entries) {
                // Entries are matched by the id ProtocolUtils builds from namespace and name. An
                // entry whose component is not registered is skipped together with its handlers,
                // so those events never get registered.
                String componentId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                ComponentBase component = getComponent(componentId);
                if (component == null) {
                    continue;
                }
                component.setJson(entry.mProperty);
                component.setmPropertyMap(entry.mPropertyMap);
                if (entry.mHandlerEventInfo != null) {
                    for (HandlerEventInfo info : entry.mHandlerEventInfo) {
                        // A handler without a component node is handled by the component declaring it.
                        String target = TextUtils.isEmpty(info.getWantReristerId())
                                ? componentId : info.getWantReristerId();
                        // Going through the public registerEvent means empty names are logged and
                        // ignored, and a repeated component and method only updates its sync flag.
                        registerEvent(mConfig.context, info.getmWantReristerEventName(), target,
                                info.getHandlerEventDealWithMethod(), info.isSyncRegister());
                    }
                }
            }
        }
        // A full pass gives every component the app config before any onInit runs, so an onInit
        // already sees it set on all components.
        for (ComponentBase component : getComponents()) {
            component.setAppConfigJson(appConfig);
        }
        for (ComponentBase component : getComponents()) {
            runStep(component, ProtocolConstant.TRACE_TAG_ON_INITIAL, component::onInit);
        }
    }

    /**
     * Runs afterInit of every component now, then beforeInitByAsyn of all and afterInitByAsyn of all
     * later on the main thread.
     */
    @Override
    public void afterBuild(List<ComponentEntry> entries) {
        // This snapshot is reused by the posted task, so components registered after this call
        // miss the asynchronous steps, while ones removed by onDestroy before the task runs still
        // get them.
        List<ComponentBase> components = getComponents();
        for (ComponentBase component : components) {
            runStep(component, ProtocolConstant.TRACE_TAG_AFTER_INITIAL, component::afterInit);
        }
        // Both asynchronous phases run inside one posted task, so every beforeInitByAsyn finishes
        // before any afterInitByAsyn starts.
        mConfig.mHandler.post(() -> {
            for (ComponentBase component : components) {
                runStep(component, "beforeInitByAsyn", component::beforeInitByAsyn);
            }
            for (ComponentBase component : components) {
                runStep(component, "afterInitByAsyn", component::afterInitByAsyn);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Components are destroyed from a snapshot before either map is cleared, so an onDestroy
        // can still look up other components or trigger events synchronously.
        for (ComponentBase component : getComponents()) {
            runStep(component, "onDestroy", component::onDestroy);
        }
        synchronized (mComponents) {
            mComponents.clear();
        }
        synchronized (mEvents) {
            mEvents.clear();
        }
    }

    /**
     * Runs one life-cycle step of a component, records its time for the performance page, and
     * logs instead of throwing, so one failing component does not stop the others.
     */
    private void runStep(ComponentBase component, String step, Runnable action) {
        // The start is passed to getPerInfo as a string of epoch milliseconds; the timing is
        // recorded even when the step threw, since the catch does not return.
        String begin = String.valueOf(System.currentTimeMillis());
        try {
            action.run();
        } catch (RuntimeException e) {
            Logger.e(TAG, step + " failed in " + component.getId() + ": " + e);
        }
        DataCollection.stopMethodTracing(mConfig.context, PERFORMANCE, step,
                ProtocolUtils.getPerInfo(step, component.getId(), false, begin));
    }
}
