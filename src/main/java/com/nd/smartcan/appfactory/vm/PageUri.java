package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A page address, {@code cmp://<componentId>/<pageName>[/<pageSeq>][?k=v&...]} for a component page
 * or an http(s) URL. For http(s) the plugin is the host and the page name the first path segment.
 * Query values are URL-decoded. Missing parts read as "", never null.
 */
public class PageUri {
    private final String mPageUrl;
    private String mProtocol = "";
    private String mPlugin = "";
    private String mPageName = "";
    private String mPageSeq = "";
    private final Map<String, String> mParam = new HashMap<>();

    public PageUri(String url) {
        mPageUrl = url == null ? "" : url.trim();
        int schemeEnd = mPageUrl.indexOf("://");
        if (schemeEnd <= 0) {
            return;
        }
        mProtocol = mPageUrl.substring(0, schemeEnd).toLowerCase();
        String rest = mPageUrl.substring(schemeEnd + 3);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int query = rest.indexOf('?');
        String path = query < 0 ? rest : rest.substring(0, query);
        String[] segments = path.split("/");
        mPlugin = segments.length > 0 ? segments[0] : "";
        mPageName = segments.length > 1 ? segments[1] : "";
        mPageSeq = segments.length > 2 ? segments[2] : "";
        if (query >= 0) {
            for (String pair : rest.substring(query + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                mParam.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * @return "cmp", "http", "https" (lower case), or "" when the address has no scheme
     */
    public String getProtocol() {
        return mProtocol;
    }

    /**
     * @return the component id of a cmp address (the host of an http one)
     */
    public String getPlugin() {
        return mPlugin;
    }

    public String getPageName() {
        return mPageName;
    }

    /**
     * @return the path segment after the page name, e.g. a user id
     */
    public String getPageSeq() {
        return mPageSeq;
    }

    /**
     * @return the query parameters plus those added by setParam (a live, never null map)
     */
    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * Adds the given parameters, replacing query parameters of the same name. getPageUrl is unchanged.
     */
    public void setParam(Map<String, String> param) {
        if (param != null) {
            mParam.putAll(param);
        }
    }

    /**
     * @return the address as given, query included
     */
    public String getPageUrl() {
        return mPageUrl;
    }

    /**
     * @return true when the address has a scheme and a component id (or host)
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mProtocol) && !TextUtils.isEmpty(mPlugin);
    }

    @Override
    public String toString() {
        return mPageUrl;
    }
}
