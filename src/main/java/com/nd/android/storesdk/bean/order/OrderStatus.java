/*
 * Holds only pay_state from JSON; unlike the other order beans it is not Serializable, and a
 * missing key reads as 0, not paid.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Pay state of an order (1 = paid).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStatus {
    @JsonProperty("pay_state")
    private int mPayState;

    public int getPayState() {
        return mPayState;
    }
}
