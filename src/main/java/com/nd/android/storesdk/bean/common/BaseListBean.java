package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Common part of the paged lists: the total count and whether this page is the last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("count")
    private int mCount;

    @JsonProperty("is_end")
    private boolean mEnd;

    public int getCount() {
        return mCount;
    }

    public boolean isEnd() {
        return mEnd;
    }
}
