/*
 * One line of an order read from JSON: goods id, name, description and thumbnail, plus price,
 * currency and quantity; it has no setters and is the item type of both OrderDetail and
 * OrderSummary.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One goods line of an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderGoodsInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized lines readable when the class gains fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * goods_id is a string, like the id of GoodsSummaryInfo.
     */
    @JsonProperty("goods_id")
    private String mGoodsId;

    @JsonProperty("goods_name")
    private String mGoodsName;

    @JsonProperty("goods_description")
    private String mGoodsDescription;

    @JsonProperty("thumbnail")
    private String mThumbnail;

    @JsonProperty("price")
    private double mPrice;

    @JsonProperty("currency")
    private String mCurrency;

    @JsonProperty("quantity")
    private int mQuantity;

    public String getGoodsId() {
        return mGoodsId;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public String getGoodsDescription() {
        return mGoodsDescription;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public int getQuantity() {
        return mQuantity;
    }
}
