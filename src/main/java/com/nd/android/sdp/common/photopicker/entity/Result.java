package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * One chosen picture as the picker returns it: its path and whether the original size was asked.
 */
public class Result implements Serializable {
    private final String path;
    private final boolean original;

    public Result(String path, boolean original) {
        this.path = path;
        this.original = original;
    }

    public String getPath() {
        return path;
    }

    public boolean isOriginal() {
        return original;
    }
}
