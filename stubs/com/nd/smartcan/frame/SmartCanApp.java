package com.nd.smartcan.frame;

import android.app.Application;
import android.os.Debug;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.SmartCanApp: an Application that starts
 * the framework (an AppDelegate) in onCreate, between the hooks beforeCreate() and afterCreate().
 * setUserProFile(true), called from beforeCreate, traces the start-up with Debug method tracing.
 */
public abstract class SmartCanApp extends Application {
    private AppDelegate mAppDelegate;
    private boolean mUserProFile;

    protected abstract void beforeCreate();

    protected abstract void afterCreate();

    protected void setUserProFile(boolean userProFile) {
        mUserProFile = userProFile;
    }

    @Override
    public void onCreate() {
        beforeCreate();
        boolean trace = mUserProFile;
        if (trace) {
            Debug.startMethodTracing("app_create");
        }
        super.onCreate();
        mAppDelegate = new AppDelegate(this);
        afterCreate();
        if (trace) {
            Debug.stopMethodTracing();
        }
    }

    @Override
    public void onTerminate() {
        if (mAppDelegate != null) {
            mAppDelegate.release();
        }
        super.onTerminate();
    }
}
