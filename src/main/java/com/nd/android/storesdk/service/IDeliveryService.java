/*
 * Service contract for confirming that an order's goods arrived; failures reach the caller as
 * DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.smartcan.frame.exception.DaoException;

public interface IDeliveryService {
    DeliveryDetail receiveGoods(String orderId) throws DaoException;
}
