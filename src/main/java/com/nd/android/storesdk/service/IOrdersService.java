/*
 * Declares order operations: creating an order from OrderPostBean entries in two forms, paged
 * listing, reading one order's detail, cancelling and querying status, each reporting failure by
 * throwing DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IOrdersService {
    OrderPostResult createOrderPost(List<OrderPostBean> goodsList, String deliveryAddress, double orderAmount, double freight, double totalAmount,
                                    String orderArea, String orderRemark, boolean isAddCart) throws DaoException;

    /**
     * Unlike createOrderPost this variant takes no freight argument; the other amounts and flags
     * keep the same order.
     */
    OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> goodsList, String deliveryAddress, double orderAmount, double totalAmount, String orderArea, String orderRemark, boolean isAddCart) throws DaoException;

    OrderSummaryList getOrdersList(long offset, int amount) throws DaoException;

    OrderDetail getOrderDetail(String orderId) throws DaoException;

    OrderSummary cancelOrder(String orderId) throws DaoException;

    /**
     * Status comes back as a bare int, not a bean.
     */
    int searchOrderStatus(String orderId) throws DaoException;
}
