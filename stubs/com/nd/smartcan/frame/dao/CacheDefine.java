package com.nd.smartcan.frame.dao;

import android.os.Handler;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.dao.CacheDefine: the types of CacheDao's
 * cached loads.
 */
public interface CacheDefine {
    /**
     * Receives one CacheDao load, on getCallBackLooperHandler() (the main thread when it is null):
     * the cached copy first when there is one, then the server's answer when the copy was missing or
     * stale or the load was forced, or the exception instead, and always done() last.
     */
    interface IDataRetrieveListener<T> {
        void onCacheDataRetrieve(T data, boolean expire);

        void onServerDataRetrieve(T data);

        void onDealException(Exception e);

        void done();

        Handler getCallBackLooperHandler();
    }
}
