/*
 * Opens the same preview as a tap on the grid, but over a copy of the adapter's selected photos,
 * starting at the first.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;

import java.util.ArrayList;

/**
 * The picker's Preview button: previews the selected photos, in the order they were selected.
 */
public class PreviewOnClickListener extends BigPhotoClickListener {

    public PreviewOnClickListener(FragmentActivity activity, PhotoGridAdapter adapter, RecyclerView recyclerView, CheckBox originalAll) {
        super(activity, adapter, recyclerView, originalAll);
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless the adapter allows sending; the tapped view and its position are not
        // used.
        if (mAdapter.isSendEnable()) {
            showPreview(new ArrayList<>(mAdapter.getSelectedPhotos()), 0);
        }
    }
}
