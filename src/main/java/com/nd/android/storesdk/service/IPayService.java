/*
 * Declares payment calls on an existing order id, one plain and one in virtual currency, each with
 * an area string, plus a fetch of PBLUserInfo.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.PBLUserInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface IPayService {
    OrderPostResult payOrderPost(String orderId, String orderArea) throws DaoException;

    OrderPostResult payOrderPostVirtualCurrency(String orderId, String orderArea) throws DaoException;

    PBLUserInfo getPBLUserInfo() throws DaoException;
}
