/*
 * Immutable description of one declared component: its namespace, name, entry class, href,
 * property JSON and map, and handler event list, stored as the references passed in.
 */
package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 存放每个组件描述的信息类
 */
public final class ComponentEntry {
    public final String mEntryClass;
    public final String mHref;

    public final JSONObject mProperty;
    public final String mNamespace;
    public final List<HandlerEventInfo> mHandlerEventInfo;
    public final HashMap<String, String> mPropertyMap;

    public final String mName;

    public ComponentEntry(String namespace, String name, String clazz, String href, JSONObject property,
            List<HandlerEventInfo> handlerEventInfo, HashMap<String, String> props) {
        // Only the pair of namespace "com.nd.smartcan.appfactory" and name "main_component" is
        // renamed, to "com.nd.smartcan.appfactory.demo". Every other namespace is kept unchanged.
        if ("com.nd.smartcan.appfactory".equals(namespace) && "main_component".equals(name)) {
            mNamespace = namespace + ".demo";
            Logger.i("ComponentEntry", "对main组件代码id做特殊处理，加上demo=" + mNamespace);
        } else {
            mNamespace = namespace;
        }
        mName = name;
        mEntryClass = clazz;
        mHref = href;
        mProperty = property;
        mHandlerEventInfo = handlerEventInfo;
        mPropertyMap = props;
    }
}
