/*
 * One category read from JSON, with a long id, a name and an icon string. Id and name have setters
 * so code can build entries itself, such as an all-goods entry with id 0; the icon can only come
 * from JSON.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A goods category: id (0 stands for all goods), name and icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("icon")
    private String mIcon;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getIcon() {
        return mIcon;
    }
}
