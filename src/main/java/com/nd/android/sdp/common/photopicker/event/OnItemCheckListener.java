package com.nd.android.sdp.common.photopicker.event;

/**
 * Told after the user checked or unchecked a photo of the grid.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck();
}
