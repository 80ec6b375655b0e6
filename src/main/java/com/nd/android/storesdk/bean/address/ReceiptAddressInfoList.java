/*
 * One page of the user's addresses read from JSON: "items" becomes ReceiptAddressInfo objects and
 * count and is_end come from BaseListBean; AddressDao.getAddressList returns it, and getItems is
 * null if "items" is absent.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * The user's delivery addresses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptAddressInfoList extends BaseListBean {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<ReceiptAddressInfo> mItems;

    public List<ReceiptAddressInfo> getItems() {
        return mItems;
    }
}
