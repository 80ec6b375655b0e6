package com.nd.component.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.annotation.JsBridge;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The JS bridge "UC": lets a web page sign its own requests, those to its own host, with the current
 * user's MAC token.
 */
public class MACContentJsInterface {

    /**
     * @param param {"url": the request's full url, "method": GET, POST, PUT, PATCH or DELETE (GET
     *            when absent), "isEPP": boolean}
     * @return {"result":true,"returnMessage": the Authorization JSON of the signed request}, or an
     *         error message when the parameters are wrong, the url is on another host or nobody
     *         is signed in
     */
    @JsBridge
    public String getMACContent(NativeContext context, JSONObject param) {
        String url = param == null ? null : param.optString("url");
        if (TextUtils.isEmpty(url)) {
            return ProtocolUtils.getErrorMessage(false, "url param is null");
        }
        final Uri uri = Uri.parse(url);
        String pageHost = (String) context.getContextObject(NativeContext.PAGE_HOST);
        if (pageHost == null || !pageHost.equalsIgnoreCase(uri.getHost())) {
            return ProtocolUtils.getErrorMessage(false, "url is not on the page's host");
        }
        final IRequestDelegate.Method method;
        try {
            method = IRequestDelegate.Method.valueOf(param.optString("method", "GET").toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return ProtocolUtils.getErrorMessage(false, "unknown method " + param.optString("method"));
        }
        IRequestDelegate request = new IRequestDelegate() {
            @Override
            public String getHost() {
                return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
            }

            @Override
            public String getURI() {
                return uri.getEncodedQuery() == null ? uri.getEncodedPath()
                        : uri.getEncodedPath() + "?" + uri.getEncodedQuery();
            }

            @Override
            public Method getMethod() {
                return method;
            }

            @Override
            public void setRequestHead(String name, String value) {
                throw new UnsupportedOperationException("a page request is signed, not sent");
            }
        };
        String content = UCManager.getInstance().getMACContent(request, param.optBoolean("isEPP"));
        if (content == null) {
            return ProtocolUtils.getErrorMessage(false, "no user is signed in");
        }
        return ProtocolUtils.getSuccessMessage(true, "returnMessage", content);
    }
}
