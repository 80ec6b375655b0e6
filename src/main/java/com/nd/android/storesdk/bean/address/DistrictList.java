/*
 * One page of districts read from JSON: the "items" array becomes DistrictInfo objects, while
 * count and is_end come from BaseListBean; with no "items" key getItems returns null.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * The districts under one parent code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictList extends BaseListBean {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<DistrictInfo> mItems;

    public List<DistrictInfo> getItems() {
        return mItems;
    }
}
