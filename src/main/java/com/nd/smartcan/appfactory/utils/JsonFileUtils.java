package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the assets folder.
 */
public final class JsonFileUtils {
    private static final String TAG = "JsonFileUtils";

    private JsonFileUtils() {
    }

    /**
     * @param assetPath the file's path in the assets folder (a leading slash is allowed)
     * @return the file's text (UTF-8), or "" when it cannot be read
     */
    public static String getJosnFromFile(Context context, String assetPath) {
        try (InputStream in = ProtocolUtils.openAsset(context, assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            LogHandler.e(TAG, "can not read asset " + assetPath + ": " + e);
            return "";
        }
    }
}
