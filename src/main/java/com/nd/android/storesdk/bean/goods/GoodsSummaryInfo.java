/*
 * Read-only summary of one goods as Jackson maps it from JSON; it is the base of GoodsDetailInfo
 * and the goods inside a CartInfo. Status, type and pay type are plain ints with no constants in
 * this class, so callers compare raw numbers, and any missing number reads as 0.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Goods as listed: name, thumbnail, price and currency, stock, shelf status, goods type and pay type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsSummaryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("thumbnail")
    private String mThumbnail;

    /**
     * The price carries no currency of its own; read it together with getCurrency.
     */
    @JsonProperty("price")
    private double mPrice;

    @JsonProperty("currency")
    private String mCurrency;

    /**
     * Stock as an int; 0 when the key is missing.
     */
    @JsonProperty("inventory")
    private int mInventory;

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("pay_type")
    private int mPayType;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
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

    public int getInventory() {
        return mInventory;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getType() {
        return mType;
    }

    public int getPayType() {
        return mPayType;
    }
}
