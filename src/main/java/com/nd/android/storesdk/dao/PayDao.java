/*
 * Starts payment for an existing order by POSTing a small JSON body to pay/<orderId> or
 * pay/<orderId>/virtual_currency. It also reads a user's gold property from a separately
 * configured service. The pay calls share the IP fallback and serialization handling used for
 * order creation. The user lookup builds its URL from ServiceFactory's PBL configuration instead
 * of getResourceUri, so it depends on that configuration being present.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.PBLUserInfo;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
* @defgroup Pay 支付接口
* 	   完成支付相关业务接口实现
 */

public class PayDao extends RestDao<OrderPostResult> {

    @Override
    protected String getResourceUri() {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("${baseURL}").append("pay");
        return uriBuilder.toString();
    }

    /**
     * @ingroup Pay
     * @brief 支付POST信息
     * @param orderId     订单ID
     * @param ip          IP
     * @retval OrderPostResult 订单POST结果
     * @throws DaoException
     */
    public OrderPostResult payOrderPost(String orderId, String ip)
            throws DaoException {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("pay_channel", "alipay");
        jsonMap.put("pay_source", 2);
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            jsonMap.put("ip", ip);
        } else {
            jsonMap.put("ip", "127.0.0.1");
        }
        // On an IOException the trace is printed and an empty body is posted.
        String data = "";
        try {
            data = JsonUtils.map2jsonStr(jsonMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/").append(orderId);
        return post(uriBuilder.toString(), data, null, OrderPostResult.class);
    }

    /**
     * @ingroup Pay
     * @brief 支付虚拟货币
     * @param orderId     订单ID
     * @param ip          IP
     * @retval OrderPostResult 订单POST结果
     * @throws DaoException
     */
    public OrderPostResult payOrderPostVirtualCurrency(String orderId, String ip)
            throws DaoException {
        Map<String, Object> jsonMap = new HashMap<>();
        // Unlike payOrderPost, no pay_channel is sent for virtual currency.
        jsonMap.put("pay_source", 2);
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            jsonMap.put("ip", ip);
        } else {
            jsonMap.put("ip", "127.0.0.1");
        }
        String data = "";
        try {
            data = JsonUtils.map2jsonStr(jsonMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/").append(orderId).append("/virtual_currency");
        return post(uriBuilder.toString(), data, null, OrderPostResult.class);
    }

    /**
     * @ingroup Pay
     * @brief 获取用户信息
     * @retval PBLUserInfo 用户PBL信息
     * @throws DaoException
     */
    public PBLUserInfo getPBLUserInfo() throws DaoException {
        ServiceFactory.IPBLConfig pblConfig = ServiceFactory.INSTANCE.getPBLConfig();
        String currentOrgId = "";
        String currentUid = "";
        StringBuilder gold = new StringBuilder();
        // With no PBL config the ids stay empty and the URL collapses to
        // /user/?propertyfilter=gold with no base.
        if(null != pblConfig){
            gold.append(pblConfig.getBaseUrl());
            currentOrgId = pblConfig.getCurrentOrgId();
            currentUid = pblConfig.getCurrentUid();
        }
        // The base URL is joined to the org id with no separator, so it must end with a slash; for
        // example, base B/, org 7 and uid 42 give B/7/user/42?propertyfilter=gold.
        gold.append(currentOrgId).append("/user/").append(currentUid)
                .append("?").append("propertyfilter=gold");
        return get(gold.toString(), null, PBLUserInfo.class);
    }
}
