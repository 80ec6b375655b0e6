/*
 * An order as a list row, read from JSON with its goods lines as OrderGoodsInfo. Only status has a
 * setter, so a list can update one row in place without reloading.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An order as listed: id, time, total, status (0 wait pay .. 5 closed) and its goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("order_id")
    private String mOrderId;

    @JsonProperty("create_time")
    private long mCreateTime;

    @JsonProperty("currency")
    private String mCurrency;

    @JsonProperty("amount")
    private double mAmount;

    /**
     * Status is a raw int with no constants in this class; a missing key reads as 0, the same
     * value as wait pay.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("items")
    private List<OrderGoodsInfo> mGoodsList;

    public String getOrderId() {
        return mOrderId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public double getAmount() {
        return mAmount;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return mGoodsList;
    }
}
