/*
 * Sends order requests to the orders resource. The two creation calls serialize a JSON body and
 * POST it, while the listing, detail, cancel and pay-state calls address an order by path and use
 * GET or DELETE. Every path starts from getResourceUri, and each call maps the response to the
 * bean class it passes to post, get or delete, throwing DaoException on failure. Creation bodies
 * fix the delivery type, pay channel and pay source, format money as two-decimal strings, and
 * replace an empty or invalid client IP with the loopback address.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderStatus;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
* @defgroup Order 订单接口
* 	   完成订单相关业务接口实现
 */
public class OrderDao extends RestDao<OrderPostResult> {

    @Override
    protected String getResourceUri() {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("${baseURL}").append("orders");
        return uriBuilder.toString();
    }

    /**
     * @ingroup Order
     * @brief 创建订单
     * @param orderItems 商品列表信息
     * @param addressId 地址ID
     * @param goodsAmount 商品总额
     * @param shipfee 邮费
     * @param amount 总价格
     * @param ip IP
     * @param remark 订单备注
     * @param bRemoveCart 是否从购物车删除
     * @retval OrderPostResult 订单POST结果信息
     * @throws DaoException
     */
    public OrderPostResult createOrderPost(List<OrderPostBean> orderItems,
            String addressId, double goodsAmount, double shipfee, double amount,
            String ip, String remark, boolean bRemoveCart)
            throws DaoException {
        // Locale.US keeps the decimal separator a dot whatever the device locale. %1$.2f rounds
        // half up to two places, so 12.5 becomes "12.50" and 3.456 becomes "3.46".
        String strGoodsAmount = String.format(Locale.US, "%1$.2f", goodsAmount);
        String strShipfee = String.format(Locale.US, "%1$.2f", shipfee);
        String strAmount = String.format(Locale.US, "%1$.2f", amount);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("items", orderItems);
        jsonMap.put("address_id", addressId);
        jsonMap.put("delivery_type", 1);
        jsonMap.put("pay_channel", "alipay");
        jsonMap.put("pay_source", 2);
        jsonMap.put("goods_amount", strGoodsAmount);
        jsonMap.put("shipfee", strShipfee);
        jsonMap.put("amount", strAmount);
        // from_cart is sent only when true; when false the key is absent rather than set to 0.
        if (bRemoveCart) {
            jsonMap.put("from_cart", 1);
        }
        // Emptiness is checked first, so ToolUtils.isValidIP only sees non-empty text; any null,
        // empty or rejected value is sent as 127.0.0.1.
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            jsonMap.put("ip", ip);
        } else {
            jsonMap.put("ip", "127.0.0.1");
        }
        jsonMap.put("remark", remark);
        String data = "";
        try {
            // If serialization throws, the trace is printed and data stays the empty string, so
            // the POST still goes out with an empty body.
            data = JsonUtils.map2jsonStr(jsonMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post(getResourceUri(), data, null, OrderPostResult.class);
    }

    /**
     * @ingroup Order
     * @brief 创建虚拟货币订单
     * @param orderItems 商品列表信息
     * @param addressId 地址ID
     * @param goodsAmount 商品总额
     * @param amount 总价格
     * @param ip IP
     * @param remark 订单备注
     * @param bRemoveCart 是否从购物车删除
     * @retval OrderPostResult 订单POST结果信息
     * @throws DaoException
     */
    public OrderPostResult createVirtualCurrencyOrderPost(
            List<OrderPostBean> orderItems, String addressId,
            double goodsAmount, double amount, String ip, String remark,
            boolean bRemoveCart)
            throws DaoException {
        // The body matches createOrderPost except that it has no shipfee key, and it is posted to
        // orders/virtual_currency instead of orders.
        String strGoodsAmount = String.format(Locale.US, "%1$.2f", goodsAmount);
        String strAmount = String.format(Locale.US, "%1$.2f", amount);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("items", orderItems);
        jsonMap.put("address_id", addressId);
        jsonMap.put("delivery_type", 1);
        jsonMap.put("pay_channel", "alipay");
        jsonMap.put("pay_source", 2);
        jsonMap.put("goods_amount", strGoodsAmount);
        jsonMap.put("amount", strAmount);

        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            jsonMap.put("ip", ip);
        } else {
            jsonMap.put("ip", "127.0.0.1");
        }
        if (bRemoveCart) {
            jsonMap.put("from_cart", 1);
        }
        jsonMap.put("remark", remark);
        String data = "";
        try {
            data = JsonUtils.map2jsonStr(jsonMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/virtual_currency");
        return post(uriBuilder.toString(), data, null, OrderPostResult.class);
    }

    /**
     * @ingroup Order
     * @brief 获取订单列表信息
     * @param offset 偏移量
     * @param limit 限制个数
     * @retval OrderSummaryList 订单总结列表
     * @throws DaoException
     */
    public OrderSummaryList getOrdersList(long offset, int limit)
            throws DaoException {
        // offset and limit go into the query string as given, with no range check, and count is
        // always the string true.
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        param.put("count", "true");
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        // The parameters come from ToolUtils.getParamString and follow a literal ?, giving
        // orders/my?<params>.
        uriBuilder.append("/my?").append(ToolUtils.getParamString(param));
        return get(uriBuilder.toString(), null, OrderSummaryList.class);
    }

    /**
     * @ingroup Order
     * @brief 获取订单详情
     * @param orderId 订单ID
     * @retval OrderDetail 订单详情
     * @throws DaoException
     */
    public OrderDetail getOrderDetail(String orderId)
            throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        // orderId is appended without encoding, so it must already be a valid path segment; the
        // same path serves both detail and cancellation.
        uriBuilder.append("/").append(orderId);
        return get(uriBuilder.toString(), null, OrderDetail.class);
    }

    /**
     * @ingroup Order
     * @brief 取消订单
     * @param orderId 订单ID
     * @retval OrderSummary 订单总结
     * @throws DaoException
     */
    public OrderSummary cancelOrder(String orderId)
            throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/").append(orderId);
        // Cancellation is an HTTP DELETE on the order's path, and the response is read as an
        // OrderSummary.
        return delete(uriBuilder.toString(), null, OrderSummary.class);
    }

    /**
     * @ingroup Order
     * @brief 查找订单状态
     * @param orderId 订单ID
     * @retval int 支付状态
     * @throws DaoException
     */
    public int searchOrderStatus(String orderId) throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        // Only the pay state is returned; the rest of the OrderStatus response is dropped.
        uriBuilder.append("/").append(orderId).append("/pay_state");
        OrderStatus orderStatus = get(uriBuilder.toString(), null, OrderStatus.class);
        return orderStatus.getPayState();
    }
}
