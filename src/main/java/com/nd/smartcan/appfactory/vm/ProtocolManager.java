/*
 * Keeps the page protocols by key in the order they were added, under this object's lock, and
 * passes AppFactory's start and end steps to each in that order. The lifecycle loops run over a
 * copy taken under the lock, so a protocol that adds or looks up protocols from its own callback
 * does not disturb the loop; onDestroy clears the map only after every protocol has been told.
 */
package com.nd.smartcan.appfactory.vm;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The page protocols by key ("cmp", "http"); start and end steps go to each in the order added.
 */
public final class ProtocolManager {
    private final Map<String, IResourceProtocol> mProtocols = new LinkedHashMap<>();

    /**
     * The config is only checked for null here, not kept.
     */
    public ProtocolManager(AppFactoryConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
    }

    /**
     * Putting an existing key replaces its protocol but keeps that key's original place in the
     * order.
     */
    public synchronized void addProtocol(String key, IResourceProtocol protocol) {
        mProtocols.put(key, protocol);
    }

    /**
     * @return the protocol, or null for an unknown or null key
     */
    public synchronized IResourceProtocol getProtocol(String key) {
        return mProtocols.get(key);
    }

    public synchronized boolean existProtocol(String key) {
        return mProtocols.containsKey(key);
    }

    public void initialize(List<ComponentEntry> entries, JSONObject appConfig) {
        for (IResourceProtocol protocol : all()) {
            protocol.initialize(entries, appConfig);
        }
    }

    public void afterBuild(List<ComponentEntry> entries) {
        for (IResourceProtocol protocol : all()) {
            protocol.afterBuild(entries);
        }
    }

    public void onDestroy() {
        for (IResourceProtocol protocol : all()) {
            protocol.onDestroy();
        }
        synchronized (this) {
            mProtocols.clear();
        }
    }

    /**
     * A copy, so callers can loop over it without holding the lock.
     */
    private synchronized List<IResourceProtocol> all() {
        return new ArrayList<>(mProtocols.values());
    }
}
