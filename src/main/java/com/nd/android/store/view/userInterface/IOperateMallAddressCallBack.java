package com.nd.android.store.view.userInterface;

import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * What an address row asks its list page to do.
 */
public interface IOperateMallAddressCallBack {
    void setDefaultAddress(String addressId);

    void deleteAddress(String addressId);

    void chooseAddress(ReceiptAddressInfo address);

    void editAddress(ReceiptAddressInfo address);
}
