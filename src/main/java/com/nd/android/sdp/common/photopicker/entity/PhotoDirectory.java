package com.nd.android.sdp.common.photopicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: a name, a cover picture and its photos, newest first.
 */
public class PhotoDirectory {
    private final String name;
    private String coverPath;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** The album's own list; changes to it change the album. */
    public List<Photo> getPhotos() {
        return photos;
    }
}
