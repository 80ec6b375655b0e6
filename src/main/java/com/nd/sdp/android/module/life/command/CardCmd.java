/*
 * Wraps the home-page HTTP requests for cards, functions, dynamics and sign-in. Each static method
 * hands StarCommandHelper.doHttpCommand an anonymous StarRequest together with the caller's
 * StarCallBack. Inside execute, the request builds a fresh parameter map from
 * URLParam.getGlobalParam and calls the dao with a URLConstant template and the expected response
 * class. The ${...} placeholders in those templates use the same names as the URLParam keys.
 */
package com.nd.sdp.android.module.life.command;

import com.nd.sdp.android.module.life.home.domain.CardInfo;
import com.nd.sdp.android.module.life.home.domain.DynamicInfo;
import com.nd.sdp.android.module.life.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片数据接口
 *
 */
public class CardCmd {

    /**
     * 获取卡片数据。
     *
     * @param callback
     *            回调。
     * @param userId
     *            用户Id。
     */
    public static void loadCardData(StarCallBack<CardInfo> callback,
            final long userId) {
        StarCommandHelper.doHttpCommand(new StarRequest<CardInfo>() {
            @Override
            public CardInfo execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // The explicit id replaces the current user's id only when it is positive. Passing
                // 0 or a negative value keeps the id that getGlobalParam already put in the map,
                // which is itself 0 when nobody is logged in.
                if (userId > 0) {
                    params.put(URLParam.USER_ID, userId);
                }

                return dao.doGet(URLConstant.CARD_DATA, params, CardInfo.class);
            }
        }, callback);
    }

    /**
     * 获取功能数据。
     *
     * @param callback
     *            回调。
     */
    public static void loadFuncData(StarCallBack<FunctionInfo> callback) {
        StarCommandHelper.doHttpCommand(new StarRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                return dao.doGet(URLConstant.FUNC_DATA, params,
                        FunctionInfo.class);
            }
        }, callback);
    }

    /**
     * 获取动态数据。
     *
     * @param callback
     *            回调。
     */
    public static void loadDynamicData(StarCallBack<DynamicInfo> callback) {
        StarCommandHelper.doHttpCommand(new StarRequest<DynamicInfo>() {
            @Override
            public DynamicInfo execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                return dao.doGet(URLConstant.DYNAMIC_DATA, params,
                        DynamicInfo.class);
            }
        }, callback);
    }

    /**
     * 执行签到动作
     *
     * @param callback
     *            回调。
     */
    public static void sign(StarCallBack<HashMap> callback) {
        StarCommandHelper.doHttpCommand(new StarRequest<HashMap>() {
            @Override
            public HashMap execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // The uid is read back from the global map rather than from an argument. With no
                // logged-in user, getUserId yields 0, so the body carries uid "0".
                Map<String, String> body = new HashMap<>();
                body.put("uid", String.valueOf(params.get(URLParam.USER_ID)));
                body.put("event_type", "10011030");
                body.put("event_desc", "sign");
                body.put("operator", "Update");
                body.put("event_source", "card");
                body.put("event_target", "sign");
                body.put("change_property_val", "1");
                // The event map is sent as the POST body, while params supplies the template
                // values for DO_SIGN.
                return dao.doPost(URLConstant.DO_SIGN, body, params,
                        HashMap.class);
            }
        }, callback);
    }

}
