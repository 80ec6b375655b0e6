/*
 * One page of order rows: "items" maps to OrderSummary objects and count and is_end come from
 * BaseListBean; nothing here sorts them, so the order is what the JSON holds.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * The user's orders, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSummaryList extends BaseListBean {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<OrderSummary> mItems;

    public List<OrderSummary> getItems() {
        return mItems;
    }
}
