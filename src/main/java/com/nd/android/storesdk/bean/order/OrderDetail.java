/*
 * One order as Jackson reads it from JSON, with the delivery object mapped to DeliveryDetail and
 * the items array to OrderGoodsInfo lines. Every field is read-only except status, whose setter
 * lets code change an order it already holds without reading it again.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;

import java.io.Serializable;
import java.util.List;

/**
 * One order in full: amounts, status, types, delivery and goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("order_id")
    private String mOrderId;

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("pay_type")
    private int mPayType;

    @JsonProperty("currency")
    private String mCurrency;

    /**
     * The three amounts, goods_amount, shipfee and amount, are read as sent and not recomputed
     * here; a caller that needs the total reads amount rather than adding the others.
     */
    @JsonProperty("goods_amount")
    private double mGoodsAmount;

    @JsonProperty("shipfee")
    private double mShipFee;

    @JsonProperty("amount")
    private double mAmount;

    /**
     * create_time is a long with no unit fixed in this class; 0 when the key is missing.
     */
    @JsonProperty("create_time")
    private long mCreateTime;

    @JsonProperty("delivery")
    private DeliveryDetail mDelivery;

    @JsonProperty("items")
    private List<OrderGoodsInfo> mGoodsList;

    public String getOrderId() {
        return mOrderId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public int getType() {
        return mType;
    }

    public int getPayType() {
        return mPayType;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public double getGoodsAmount() {
        return mGoodsAmount;
    }

    public double getShipFee() {
        return mShipFee;
    }

    public double getAmount() {
        return mAmount;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public DeliveryDetail getDelivery() {
        return mDelivery;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return mGoodsList;
    }
}
