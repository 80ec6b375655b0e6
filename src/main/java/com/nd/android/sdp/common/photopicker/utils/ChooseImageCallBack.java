package com.nd.android.sdp.common.photopicker.utils;

/**
 * The picker screen, as the preview sees it: told when the selection changed, and asked to return
 * the selection.
 */
public interface ChooseImageCallBack {
    void change();

    void sendData();
}
