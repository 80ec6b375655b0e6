package com.nd.smartcan.frame.downservice;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.downservice.CommonDownServiceHelper: sets
 * up the shared download service, which keeps its files in the application's files directory under
 * "download". The code only initializes it; nothing downloads through it.
 */
public final class CommonDownServiceHelper {
    private CommonDownServiceHelper() {
    }

    public static void initializeDown(Context context) {
        new File(context.getFilesDir(), "download").mkdirs();
    }
}
