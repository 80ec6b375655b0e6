/*
 * A page of categories read from JSON: "items" becomes CategoryInfo objects and count and is_end
 * come from BaseListBean; getItems returns null when the key is missing.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * Categories, e.g. the children of one category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryInfoList extends BaseListBean {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<CategoryInfo> mItems;

    public List<CategoryInfo> getItems() {
        return mItems;
    }
}
