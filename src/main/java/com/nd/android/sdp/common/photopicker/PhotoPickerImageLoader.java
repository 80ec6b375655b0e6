package com.nd.android.sdp.common.photopicker;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picker's own image loader, apart from the shared one: it shows the grid's MediaStore
 * thumbnails through MediaContentDownloader and MediaContentDecoder (configured by
 * PhotoPickerActivity) in a memory cache of its own.
 */
public class PhotoPickerImageLoader extends ImageLoader {
    private static volatile PhotoPickerImageLoader sInstance;

    protected PhotoPickerImageLoader() {
    }

    public static PhotoPickerImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (PhotoPickerImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new PhotoPickerImageLoader();
                }
            }
        }
        return sInstance;
    }
}
