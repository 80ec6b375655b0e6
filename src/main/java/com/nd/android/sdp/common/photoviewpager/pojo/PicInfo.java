package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

/**
 * A picture to view: a small preview, the picture to show, and its original with the original's
 * size in bytes (0 when unknown).
 */
public class PicInfo implements Serializable {
    private final String previewUrl;
    private final String url;
    private final String origUrl;
    private final long origSize;

    public PicInfo(String previewUrl, String url, String origUrl, long origSize) {
        this.previewUrl = previewUrl;
        this.url = url;
        this.origUrl = origUrl;
        this.origSize = origSize;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public long getOrigSize() {
        return origSize;
    }
}
