package com.nd.android.sdp.common.photopicker.entity;

/**
 * One picture of the device: its MediaStore row id and its file path. Two photos are equal when
 * they name the same file, so a selection survives a reload of the albums.
 */
public class Photo {
    private final int id;
    private final String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
