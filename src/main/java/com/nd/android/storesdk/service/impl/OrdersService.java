/*
 * Implements IOrdersService by handing each call to one OrderDao built in the constructor and
 * returning its result unchanged; no validation, caching or error handling is added, so
 * DaoException passes straight through.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.OrderDao;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class OrdersService implements IOrdersService {
    /**
     * Shared by all methods of one service instance; each OrdersService builds its own.
     */
    private OrderDao mOrderDao;

    public OrdersService() {
        mOrderDao = new OrderDao();
    }

    @Override
    public OrderPostResult createOrderPost(List<OrderPostBean> goodsList, String deliveryAddress, double orderAmount, double freight, double totalAmount, String orderArea, String orderRemark, boolean isAddCart) throws DaoException {
        // Amounts go across as given; nothing here checks that totalAmount equals orderAmount plus
        // freight, so 10.0, 2.0 and 12.0 are sent exactly as passed.
        return mOrderDao.createOrderPost(goodsList, deliveryAddress, orderAmount, freight, totalAmount, orderArea, orderRemark, isAddCart);
    }

    @Override
    public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> goodsList, String deliveryAddress, double orderAmount, double totalAmount, String orderArea, String orderRemark, boolean isAddCart) throws DaoException {
        // Same argument order as createOrderPost minus freight, and the DAO call must keep that
        // order.
        return mOrderDao.createVirtualCurrencyOrderPost(goodsList, deliveryAddress, orderAmount, totalAmount, orderArea, orderRemark, isAddCart);
    }

    @Override
    public OrderSummaryList getOrdersList(long offset, int amount) throws DaoException {
        return mOrderDao.getOrdersList(offset, amount);
    }

    @Override
    public OrderDetail getOrderDetail(String orderId) throws DaoException {
        return mOrderDao.getOrderDetail(orderId);
    }

    @Override
    public OrderSummary cancelOrder(String orderId) throws DaoException {
        return mOrderDao.cancelOrder(orderId);
    }

    @Override
    public int searchOrderStatus(String orderId) throws DaoException {
        return mOrderDao.searchOrderStatus(orderId);
    }
}
