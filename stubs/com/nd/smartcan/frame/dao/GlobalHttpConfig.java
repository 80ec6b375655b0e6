package com.nd.smartcan.frame.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.dao.GlobalHttpConfig: the arguments that
 * fill {@code ${name}} in every request URL (ClientResource reads them when no closer binding has
 * the name).
 */
public final class GlobalHttpConfig {
    private static final Map<String, Object> ARGUMENTS = new ConcurrentHashMap<>();

    private GlobalHttpConfig() {
    }

    /** A null value removes the name. */
    public static void bindArgument(String name, Object value) {
        if (value == null) {
            ARGUMENTS.remove(name);
        } else {
            ARGUMENTS.put(name, value);
        }
    }

    public static Object getArgument(String name) {
        return ARGUMENTS.get(name);
    }

    public static void unBindArgument(String name) {
        ARGUMENTS.remove(name);
    }
}
