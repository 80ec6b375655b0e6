package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What AppFactory needs to start: the application context, and a handler on the main thread that
 * runs asynchronous event handlers and the asynchronous init steps of the components.
 */
public final class AppFactoryConfig {

    public final Context context;

    public final Handler mHandler;

    private AppFactoryConfig(Builder builder) {
        Context app = builder.context.getApplicationContext();
        context = app != null ? app : builder.context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context can not be null");
            }
            this.context = context;
        }

        public AppFactoryConfig build() {
            return new AppFactoryConfig(this);
        }
    }
}
