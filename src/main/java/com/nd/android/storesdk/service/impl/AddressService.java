/*
 * Implements IAddressService by passing each call, arguments unchanged, to one AddressDao and
 * returning its result. Nothing is cached or checked here, and a DaoException from the DAO reaches
 * the caller as is.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.dao.AddressDao;
import com.nd.android.storesdk.service.IAddressService;
import com.nd.smartcan.frame.exception.DaoException;

public class AddressService implements IAddressService {
    /**
     * Built once per service instance and shared by every method, so all calls on one
     * AddressService go through the same DAO object.
     */
    private AddressDao mAddressDao;

    /**
     * Each AddressService makes its own AddressDao; separate service instances do not share one.
     */
    public AddressService() {
        mAddressDao = new AddressDao();
    }

    @Override
    public ReceiptAddressInfo addAddress(ReceiptAddressInfo addressInfo) throws DaoException {
        return mAddressDao.addAddress(addressInfo);
    }

    @Override
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo addressInfo) throws DaoException {
        return mAddressDao.modifyAddressByPut(addressInfo);
    }

    @Override
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo addressInfo) throws DaoException {
        return mAddressDao.modifyAddressByPatch(addressInfo);
    }

    @Override
    public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException {
        return mAddressDao.getAddressDetail(addressId);
    }

    @Override
    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        return mAddressDao.getDefaultAddress();
    }

    @Override
    public ReceiptAddressInfo deleteAddress(String addressId) throws DaoException {
        return mAddressDao.deleteAddress(addressId);
    }

    @Override
    public ReceiptAddressInfoList getAddressList(long offset, int amount) throws DaoException {
        // offset and amount reach the DAO untouched; no range check happens here, so zero or
        // negative values are passed on as given.
        return mAddressDao.getAddressList(offset, amount);
    }

    @Override
    public DistrictList getDistrictList(String level) throws DaoException {
        return mAddressDao.getDistrictList(level);
    }
}
