/*
 * One page of cart entries: "items" maps to CartInfo objects, the paging fields come from
 * BaseListBean, and setItems lets code replace the whole list, for example after removing entries.
 */
package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * Goods of the shopping cart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartList extends BaseListBean {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<CartInfo> mItems;

    public List<CartInfo> getItems() {
        return mItems;
    }

    public void setItems(List<CartInfo> items) {
        this.mItems = items;
    }
}
