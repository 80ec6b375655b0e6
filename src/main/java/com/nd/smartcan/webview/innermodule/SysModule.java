/*
 * Answers the page's sys getSystemInfo call with a JSON object of the platform name and the
 * device's release, SDK level and model from android.os.Build, ignoring the context and params.
 */
package com.nd.smartcan.webview.innermodule;

import android.os.Build;

import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.annotation.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "sys" bridge entry every page has: facts about the device.
 */
public class SysModule {

    /**
     * @return {"platform":"android","os_version":...,"sdk_int":...,"model":...}
     */
    @JsBridge
    public String getSystemInfo(NativeContext context, JSONObject params) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("platform", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        // sdk_int goes in as a JSON number, the other values as strings.
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("model", Build.MODEL);
        return info.toString();
    }
}
