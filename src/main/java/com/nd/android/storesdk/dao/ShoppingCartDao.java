package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's shopping cart.
 */
public class ShoppingCartDao extends RestDao<CartInfo> {

    @Override
    protected String getResourceUri() {
        return "${baseURL}carts";
    }

    /**
     * Adds quantity of a goods to the cart (on top of what is there); the answer is the cart line.
     */
    public CartInfo addCartGoods(String goodsId, int quantity) throws DaoException {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("goods_id", goodsId);
        jsonMap.put("quantity", quantity);
        return post(getResourceUri(), jsonMap, null, CartInfo.class);
    }

    /**
     * Sets the quantity of a goods in the cart; the answer holds the quantity the server kept.
     */
    public CartInfo modifyCartQuantity(String goodsId, int quantity) throws DaoException {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("quantity", quantity);
        return put(getResourceUri() + "/" + goodsId, jsonMap, null, CartInfo.class);
    }

    public CartList getMyCartList() throws DaoException {
        return get(getResourceUri(), null, CartList.class);
    }

    /**
     * Removes goods from the cart. A DELETE carries no body, so the ids go by POST to "carts/actions/delete";
     * the answer lists the lines removed.
     */
    public CartList removeCartGoods(List<String> goodsIds) throws DaoException {
        return post(getResourceUri() + "/actions/delete", goodsIds, null, CartList.class);
    }
}
