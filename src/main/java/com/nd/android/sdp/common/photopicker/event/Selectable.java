package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import java.util.List;

/**
 * A list of photos of which some are selected.
 */
public interface Selectable {
    boolean isSelected(Photo photo);

    List<Photo> getSelectedPhotos();
}
