/*
 * One cart entry read from JSON: the nested "goods" object becomes a GoodsSummaryInfo and
 * "quantity" an int. Only the quantity has a setter, so the goods stays as read while the count
 * can be changed in place.
 */
package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

import java.io.Serializable;

/**
 * One goods in the shopping cart and its quantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("goods")
    private GoodsSummaryInfo mGoodsInfo;

    @JsonProperty("quantity")
    private int mQuantity;

    public GoodsSummaryInfo getGoodsInfo() {
        return mGoodsInfo;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }
}
