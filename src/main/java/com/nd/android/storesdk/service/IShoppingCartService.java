/*
 * Service contract for the signed-in user's cart: adding to a goods line's quantity or setting it,
 * listing the cart, and removing several goods in one call.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IShoppingCartService {
    CartInfo addCartGoods(String goodsId, int quantity) throws DaoException;

    CartInfo modifyCartQuantity(String goodsId, int quantity) throws DaoException;

    CartList getMyCartList() throws DaoException;

    CartList removeCartGoods(List<String> goodsIds) throws DaoException;
}
