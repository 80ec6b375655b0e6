/*
 * Read-only delivery data of an order, filled by Jackson from consignee, mobile and address; with
 * no setters, code can only read it, and a key left out of the JSON leaves its getter returning
 * null.
 */
package com.nd.android.storesdk.bean.delivery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where an order goes: receiver, mobile and the whole address in one line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("consignee")
    private String mConsignee;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("address")
    private String mAddress;

    public String getConsignee() {
        return mConsignee;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getAddress() {
        return mAddress;
    }
}
