package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.AppDelegate: starts the framework for an
 * application (makes its context known to AppContextUtils) and keeps the ORM classes registered
 * with it until release().
 */
public class AppDelegate {
    private final Set<Class<?>> mOrmClasses = new LinkedHashSet<>();

    public AppDelegate(Application application) {
        AppContextUtils.setContext(application);
    }

    public void registerOrmClass(Class<?> ormClass) {
        mOrmClasses.add(ormClass);
    }

    public void release() {
        mOrmClasses.clear();
    }
}
