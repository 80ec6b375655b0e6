/*
 * Android Application that initializes the shared image loader with the base context at startup.
 */
package com.nd.sdp.star.ministar.common;

import android.app.Application;

import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;

public class TopicApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderUtils.initImageLoader(getBaseContext());

    }
}
