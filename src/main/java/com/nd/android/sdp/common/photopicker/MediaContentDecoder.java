/*
 * Decodes picker images for Universal Image Loader: PNG content goes through the base decoder, and
 * any other image is replaced by the MediaStore thumbnail whose id is the URI's last path segment.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class MediaContentDecoder extends BaseImageDecoder {

    private Context mContext;

    public MediaContentDecoder(Context context, boolean loggingEnabled) {
        super(loggingEnabled);
        mContext = context;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        ContentResolver res = mContext.getContentResolver();
        Uri uri = Uri.parse(decodingInfo.getImageUri());
        // The last segment must be a numeric MediaStore id, or Long.valueOf throws
        // NumberFormatException before any decoding.
        Long origId = Long.valueOf(uri.getLastPathSegment());
        return isPngUri(uri) ? super.decode(decodingInfo) : MediaStore.Images.Thumbnails.getThumbnail(res, origId, 1, null);
    }

    private boolean isPngUri(Uri uri) {
        String mimeType = mContext.getContentResolver().getType(uri);
        // A null MIME type counts as not PNG.
        return mimeType == null ? false : mimeType.startsWith("image/png");
    }
}
