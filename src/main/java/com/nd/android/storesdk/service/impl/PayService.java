/*
 * Implements IPayService by passing order id and area to one PayDao and returning its result
 * unchanged.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.PBLUserInfo;
import com.nd.android.storesdk.dao.PayDao;
import com.nd.android.storesdk.service.IPayService;
import com.nd.smartcan.frame.exception.DaoException;

public class PayService implements IPayService {
    private PayDao mPayDao;

    public PayService() {
        mPayDao = new PayDao();
    }

    @Override
    public OrderPostResult payOrderPost(String orderId, String payArea) throws DaoException {
        return mPayDao.payOrderPost(orderId, payArea);
    }

    @Override
    public OrderPostResult payOrderPostVirtualCurrency(String orderId, String payArea) throws DaoException {
        return mPayDao.payOrderPostVirtualCurrency(orderId, payArea);
    }

    @Override
    public PBLUserInfo getPBLUserInfo() throws DaoException {
        return mPayDao.getPBLUserInfo();
    }
}
