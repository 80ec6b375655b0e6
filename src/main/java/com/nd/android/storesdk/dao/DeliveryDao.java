package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Deliveries of the user's orders.
 */
public class DeliveryDao extends RestDao<DeliveryDetail> {

    @Override
    protected String getResourceUri() {
        return "${baseURL}deliveries";
    }

    /**
     * Confirms that the goods of an order arrived.
     */
    public DeliveryDetail receiveGoods(String orderId) throws DaoException {
        return put(getResourceUri() + "/" + orderId + "/receive", "{}", null, DeliveryDetail.class);
    }
}
