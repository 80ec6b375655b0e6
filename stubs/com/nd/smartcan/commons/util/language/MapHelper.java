package com.nd.smartcan.commons.util.language;

import java.util.Map;

/** Stand-in for the SDK's typed map reads: the value under a key, or the default when absent. */
public final class MapHelper {
    private MapHelper() {
    }

    public static String getStringValueByKey(Map<?, ?> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** Numbers and decimal strings are read; anything else gives the default. */
    public static long getLongValueByKey(Map<?, ?> map, String key, long defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
