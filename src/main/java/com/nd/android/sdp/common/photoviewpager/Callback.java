package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * The screen that opened the viewer: may hand the view that already shows a picture's preview
 * (null when it has none), whose image the viewer shows until the full picture is loaded.
 */
public interface Callback {
    ImageView getPreviewView(String previewUrl);
}
