package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One goods line of a new order, as sent in the order's items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPostBean {
    @JsonProperty("goods_id")
    private String mGoodsId;

    @JsonProperty("quantity")
    private int mQuantity;

    public OrderPostBean(String goodsId, int quantity) {
        mGoodsId = goodsId;
        mQuantity = quantity;
    }
}
