package com.nd.component.update;

import android.content.Context;

/**
 * Entry for an update check asked for by the user: the result is always shown.
 */
public final class AppUpdateAgent {
    private static final AppUpdateAgent INSTANCE = new AppUpdateAgent();

    private AppUpdateAgent() {
    }

    public static AppUpdateAgent getInstance() {
        return INSTANCE;
    }

    public void update(Context context, String packageName) {
        AppUpdate.instance().check(context, packageName, new AppUpdate.DefaultUpdateListener(context, true));
    }
}
