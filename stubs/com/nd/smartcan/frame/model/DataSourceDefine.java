package com.nd.smartcan.frame.model;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.model.DataSourceDefine: where a CacheDao
 * loads its data (the API URL, with {@code ${name}} arguments) and how many seconds a cached copy
 * stays fresh.
 */
public class DataSourceDefine {
    private String mApi;
    private int mExpire;

    public DataSourceDefine withApi(String api) {
        mApi = api;
        return this;
    }

    /** Seconds a cached result stays fresh. */
    public DataSourceDefine withExpire(int seconds) {
        mExpire = seconds;
        return this;
    }

    public String getApi() {
        return mApi;
    }

    public int getExpire() {
        return mExpire;
    }
}
