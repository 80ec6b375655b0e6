package com.nd.android.store.communication.listener;

import android.app.Activity;
import android.os.Handler;

import com.nd.smartcan.frame.dao.CacheDefine;

/**
 * A cached load's listener for a store page: unless a subclass names another handler, its
 * answers come on the page's main thread.
 */
public abstract class CacheDataRetrieveListener<T> implements CacheDefine.IDataRetrieveListener<T> {
    protected final Activity mActivity;

    public CacheDataRetrieveListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Handler getCallBackLooperHandler() {
        return new Handler(mActivity.getMainLooper());
    }
}
