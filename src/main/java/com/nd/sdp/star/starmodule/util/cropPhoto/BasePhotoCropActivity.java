package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.io.File;

/**
 * A star screen that takes a picture (camera or album, see PhotoTaker) and receives it cropped to
 * a square at getCropParams().uri.
 */
public abstract class BasePhotoCropActivity extends StarActivity {
    /** Where the cropped picture goes and its size in pixels. */
    public static class CropParams {
        public Uri uri;
        public int outputSize = 300;
    }

    private CropParams mCropParams;

    public CropParams getCropParams() {
        if (mCropParams == null) {
            mCropParams = new CropParams();
            mCropParams.uri = Uri.fromFile(new File(getCacheDir(), "crop_photo.jpg"));
        }
        return mCropParams;
    }

    public Context getContext() {
        return this;
    }

    public abstract void onPhotoCropped(Uri uri);

    public abstract void onCropCancel();

    public abstract void onCropFailed(String message);
}
