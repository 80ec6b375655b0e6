package com.nd.smartcan.webview;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.webview.annotation.JsBridge;

import java.lang.reflect.Method;

/**
 * Writes the script a page gets from Bridge.require(entryName): an object with one function per
 * @JsBridge method. {@code name(params)} calls it and returns its reply;
 * {@code nameAsync(params, callbackId)} calls it in the background.
 */
public class JsEntryBuilder {
    public String entryName;
    public Method[] methodList;

    public String build() {
        String entry = StringUtils.addSlashes(entryName);
        StringBuilder js = new StringBuilder("(function(){var entry={};");
        if (methodList != null) {
            for (Method method : methodList) {
                if (method.getAnnotation(JsBridge.class) == null) {
                    continue;
                }
                String name = method.getName();
                js.append("entry.").append(name).append("=function(params){return JSON.parse(")
                        .append("Bridge.invokeMethod('").append(entry).append("','").append(name)
                        .append("',JSON.stringify(params||{}))||'{}');};");
                js.append("entry.").append(name).append("Async=function(params,callbackId){")
                        .append("return Bridge.invokeMethodAsync('").append(entry).append("','").append(name)
                        .append("',JSON.stringify(params||{}),callbackId);};");
            }
        }
        return js.append("return entry;})()").toString();
    }
}
