package com.nd.smartcan.appfactory.vm;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A resolved page: the activity class that shows it and the string extras to start it with.
 */
public class PageWrapper {
    private final String mClassName;
    private final HashMap<String, String> mParam = new HashMap<>();

    public PageWrapper(String className) {
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setParam(String key, String value) {
        mParam.put(key, value);
    }

    public void setParam(Map<String, String> param) {
        if (param != null) {
            mParam.putAll(param);
        }
    }

    public HashMap<String, String> getParam() {
        return mParam;
    }

    /**
     * @return a new intent carrying the parameters as string extras; the caller sets the class
     */
    public Intent getIntent() {
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }
}
