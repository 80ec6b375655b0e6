package com.nd.smartcan.webview;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge object and its callable (@JsBridge) methods by name. A call passes
 * (NativeContext, JSONObject params) and gives back the method's reply as text.
 */
public class JsInterfaceWrapper {
    private static final String EMPTY_REPLY = "{}";

    private Object mInstance;
    private final Map<String, Method> mMethods = new HashMap<>();

    public void createClassIntance(Object instance) {
        mInstance = instance;
    }

    public void addMethod(String name, Method method) {
        mMethods.put(name, method);
    }

    /**
     * @return the method's reply; "" when it returns nothing (it answers through the context);
     *     "{}" for an unknown method; {"result":false,"message":...} when the call fails
     */
    public String invokeMethod(String methodName, NativeContext context, JSONObject params) {
        Method method = mMethods.get(methodName);
        if (method == null || mInstance == null) {
            return EMPTY_REPLY;
        }
        try {
            Object reply = method.invoke(mInstance, context, params);
            return reply == null ? "" : reply.toString();
        } catch (InvocationTargetException e) {
            return failure(String.valueOf(e.getCause()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return failure(e.toString());
        }
    }

    private static String failure(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", false);
            json.put("message", message);
        } catch (JSONException e) {
            return EMPTY_REPLY;
        }
        return json.toString();
    }
}
