/*
 * Declares the receipt-address operations: adding an address, two ways of modifying one, reading
 * one by id or the default, deleting, paged listing and fetching districts by level, each able to
 * throw DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.smartcan.frame.exception.DaoException;

public interface IAddressService {

    ReceiptAddressInfo addAddress(ReceiptAddressInfo addressInfo) throws DaoException;

    ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo addressInfo) throws DaoException;

    ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo addressInfo) throws DaoException;

    ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException;

    ReceiptAddressInfo getDefaultAddress() throws DaoException;

    /**
     * Delete returns a ReceiptAddressInfo rather than void, so callers receive an object back.
     */
    ReceiptAddressInfo deleteAddress(String addressId) throws DaoException;

    ReceiptAddressInfoList getAddressList(long offset, int amount) throws DaoException;

    DistrictList getDistrictList(String level) throws DaoException;
}
