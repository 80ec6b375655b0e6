package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the MediaStore, newest first, grouped by folder.
 */
public final class MediaStoreHelper {
    private static final int LOADER_ID = 0x7010;

    private MediaStoreHelper() {
    }

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /**
     * Loads the JPEG and PNG pictures (and GIFs when args has SHOW_GIF true) in the background and
     * answers on the main thread, once the activity has started and again when the pictures
     * change: first an album of all pictures (always there, maybe empty), then one per folder.
     */
    public static void getPhotoDirs(final FragmentActivity activity, Bundle args, final PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager().initLoader(LOADER_ID, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                boolean gif = args != null && args.getBoolean(PhotoPickerActivity.EXTRA_SHOW_GIF);
                String type = MediaStore.Images.Media.MIME_TYPE + "=?";
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        type + " or " + type + (gif ? " or " + type : ""),
                        gif ? new String[]{"image/jpeg", "image/png", "image/gif"} : new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                resultCallback.onResultCallback(toDirectories(activity, data));
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // the albums already handed over stay as they are
            }
        });
    }

    private static List<PhotoDirectory> toDirectories(Context context, Cursor data) {
        PhotoDirectory all = new PhotoDirectory(context.getString(R.string.picker_all_image));
        Map<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        // from the first row: a loader hands the same cursor again after a configuration change
        for (boolean row = data != null && data.moveToFirst(); row; row = data.moveToNext()) {
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            if (path == null) {
                continue;
            }
            Photo photo = new Photo(data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), path);
            String bucket = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            PhotoDirectory directory = byBucket.get(bucket);
            if (directory == null) {
                directory = new PhotoDirectory(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                byBucket.put(bucket, directory);
            }
            add(directory, photo);
            add(all, photo);
        }
        List<PhotoDirectory> directories = new ArrayList<>();
        directories.add(all);
        directories.addAll(byBucket.values());
        return directories;
    }

    private static void add(PhotoDirectory directory, Photo photo) {
        if (directory.getPhotos().isEmpty()) {
            directory.setCoverPath(photo.getPath());
        }
        directory.getPhotos().add(photo);
    }
}
