/*
 * One photo round: takePhoto or openPhotoLibraryMenu launches an external activity under its own
 * request code. dealOnActivityResult answers only those codes, cuts the picture to a square,
 * scales it to mParams.outputSize and writes it as JPEG to mParams.uri. Every outcome goes to
 * mHandler, while mActivity launches the activities and reads the picked content.
 */
package com.nd.sdp.star.starmodule.util.takePhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.sdp.star.starmodule.util.cropPhoto.BasePhotoCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, crops its centre square to the
 * crop size and hands the saved file to the crop screen (onPhotoCropped / onCropCancel /
 * onCropFailed). The screen forwards its onActivityResult to dealOnActivityResult.
 */
public class PhotoTaker {
    /**
     * These codes tag this class's two launches, so the screen can forward every result and the
     * others are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x3a01;
    private static final int REQUEST_PICK_PHOTO = 0x3a02;

    private final Activity mActivity;
    private final BasePhotoCropActivity mHandler;
    private final BasePhotoCropActivity.CropParams mParams;

    /** params null: the crop screen's own getCropParams(). */
    public PhotoTaker(Activity activity, BasePhotoCropActivity handler, BasePhotoCropActivity.CropParams params) {
        mActivity = activity;
        mHandler = handler;
        // When params is null, handler.getCropParams() gives crop_photo.jpg in the cache directory
        // at 300 px.
        mParams = params != null ? params : handler.getCropParams();
    }

    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void openPhotoLibraryMenu() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        // With no camera or picker app, startActivityForResult throws ActivityNotFoundException,
        // and that becomes onCropFailed instead of a crash.
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            mHandler.onCropFailed(e.getMessage());
        }
    }

    public void dealOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        // Any non-OK result, such as the user backing out, counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            mHandler.onCropCancel();
            return;
        }
        try {
            Bitmap photo = null;
            // The capture intent sets no output uri, so the camera returns only a small bitmap in
            // the "data" extra. An album pick returns a content uri that is decoded from a stream.
            if (data != null && requestCode == REQUEST_TAKE_PHOTO) {
                photo = (Bitmap) data.getParcelableExtra("data");
            } else if (data != null && data.getData() != null) {
                try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
                    photo = BitmapFactory.decodeStream(in);
                }
            }
            // A null result covers missing intent data and bytes that do not decode to an image.
            if (photo == null) {
                mHandler.onCropFailed("no picture");
                return;
            }
            save(crop(photo), mParams.uri);
            mHandler.onPhotoCropped(mParams.uri);
        } catch (IOException | RuntimeException e) {
            mHandler.onCropFailed(e.getMessage());
        }
    }

    private Bitmap crop(Bitmap photo) {
        // Example: a 1200x800 photo gives side 800 with offsets (200, 0), and the square is then
        // scaled to outputSize (300 by default).
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, mParams.outputSize, mParams.outputSize, true);
    }

    private void save(Bitmap bitmap, Uri uri) throws IOException {
        // The uri's path is opened as a file, so mParams.uri is expected to be a file uri like the
        // one getCropParams builds.
        try (OutputStream out = new FileOutputStream(new File(uri.getPath()))) {
            // JPEG at quality 90; try-with-resources closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
