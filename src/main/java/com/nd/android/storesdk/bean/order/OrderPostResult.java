package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Answer to a new order or a payment: the order id and the pay charge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPostResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("order_id")
    private String mOrderId;

    @JsonProperty("charge")
    private String mCharge;

    public String getOrderId() {
        return mOrderId;
    }

    public String getCharge() {
        return mCharge;
    }
}
