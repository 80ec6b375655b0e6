/*
 * Builds each service endpoint by appending a path to the ${baseURL} placeholder, which
 * ConfigManager binds to the store root.
 */
package com.nd.android.storesdk.common;

/**
 * URL
 *
 */
public class RequireUrl {

    /**
     * urul 的根目录
     */
    public final static String BASE_URL = ConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT;

    /**
     * No slash is added, so the bound root must end with one; the built-in default does, giving
     * that root followed by goods.
     */
    public final static String GOODS_URL = BASE_URL + "goods";

    public final static String ORDER_URL = BASE_URL + "orders";

    public final static String SHOPPING_CART_URL = BASE_URL + "carts";

    public final static String PAY_URL = BASE_URL + "pay";

    public final static String ADDRESS_URL = BASE_URL + "address";

    public final static String CATEGORY_URL = BASE_URL + "categories";

    public final static String DELIVERY_URL = BASE_URL + "deliveries";
}
