/*
 * Implements the cart service by forwarding every call, with its arguments unchanged, to one
 * ShoppingCartDao made in the constructor. No other state is kept, so each result and any
 * DaoException come straight from the DAO's server exchange, made on the calling thread.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.dao.ShoppingCartDao;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ShoppingCartService implements IShoppingCartService {
    /**
     * Created once per service instance and shared by all four methods.
     */
    private ShoppingCartDao mShoppingCartDao;

    public ShoppingCartService() {
        mShoppingCartDao = new ShoppingCartDao();
    }

    @Override
    public CartInfo addCartGoods(String goodsId, int quantity) throws DaoException {
        return mShoppingCartDao.addCartGoods(goodsId, quantity);
    }

    @Override
    public CartInfo modifyCartQuantity(String goodsId, int quantity) throws DaoException {
        return mShoppingCartDao.modifyCartQuantity(goodsId, quantity);
    }

    @Override
    public CartList getMyCartList() throws DaoException {
        return mShoppingCartDao.getMyCartList();
    }

    @Override
    public CartList removeCartGoods(List<String> goodsIds) throws DaoException {
        return mShoppingCartDao.removeCartGoods(goodsIds);
    }
}
