package com.nd.sdp.star.starmodule.util;

import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUploadUtils {
    private ImageUploadUtils() {
    }

    /** The bytes of the picture at uri (file or content), or null when it cannot be read. */
    public static byte[] transferToByteArray(Uri uri) {
        try (InputStream in = AppFactory.instance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
