/*
 * Implements the delivery service by passing each call unchanged to a DeliveryDao it creates
 * itself, so the DAO's server answer or its DaoException reaches the caller as is.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.dao.DeliveryDao;
import com.nd.android.storesdk.service.IDeliveryService;
import com.nd.smartcan.frame.exception.DaoException;

public class DeliveryService implements IDeliveryService {
    private DeliveryDao mDeliveryDao;

    public DeliveryService() {
        mDeliveryDao = new DeliveryDao();
    }

    @Override
    public DeliveryDetail receiveGoods(String orderId) throws DaoException {
        return mDeliveryDao.receiveGoods(orderId);
    }
}
