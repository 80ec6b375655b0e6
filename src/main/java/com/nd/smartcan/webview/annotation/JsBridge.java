package com.nd.smartcan.webview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a JS bridge object as callable from a web page. The method takes
 * (NativeContext, JSONObject params) and returns its reply (a String), or nothing when it answers
 * through the NativeContext.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsBridge {
}
