package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;

/**
 * The parameter and result map that events carry between components.
 */
public class MapScriptable<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
