package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * How AppFactory reads a file of its assets folder (config files, images). Set once through
 * AppFactory.setIgetAsertsStrategy; without one the app's AssetManager is used.
 */
public interface IGetAsertsStrategy {

    /**
     * @param path the file's path inside the assets folder, without a leading slash
     */
    InputStream open(Context context, String path) throws IOException;
}
