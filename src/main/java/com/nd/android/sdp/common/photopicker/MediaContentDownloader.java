package com.nd.android.sdp.common.photopicker;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The picker loader's source of image bytes. The grid asks for MediaStore rows
 * (content://media/.../images/media/&lt;id&gt;); BaseImageDownloader opens such a URI through the
 * ContentResolver, which is all MediaContentDecoder needs when it decodes a PNG in full.
 */
public class MediaContentDownloader extends BaseImageDownloader {

    public MediaContentDownloader(Context context) {
        super(context);
    }
}
