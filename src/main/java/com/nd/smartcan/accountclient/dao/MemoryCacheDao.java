package com.nd.smartcan.accountclient.dao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory cache of one kind of UC record, shared by every instance of the subclass: single
 * records (details) and query results (lists), each by key.
 */
abstract class MemoryCacheDao<T> {
    private static final Map<Class<?>, Map<String, Object>> DETAILS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, List<?>>> LISTS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    T getDetail(String key) {
        return (T) details().get(key);
    }

    void putDetail(String key, T value) {
        details().put(key, value);
    }

    @SuppressWarnings("unchecked")
    List<T> getList(String key) {
        return (List<T>) lists().get(key);
    }

    void putList(String key, List<T> value) {
        lists().put(key, value);
    }

    public void clearDetailCache() {
        details().clear();
    }

    public void clearListCache() {
        lists().clear();
    }

    private Map<String, Object> details() {
        return DETAILS.computeIfAbsent(getClass(), c -> new ConcurrentHashMap<>());
    }

    private Map<String, List<?>> lists() {
        return LISTS.computeIfAbsent(getClass(), c -> new ConcurrentHashMap<>());
    }
}
