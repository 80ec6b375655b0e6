/*
 * Exposes two @JsBridge methods that H5 pages call with a NativeContext and a JSONObject of
 * arguments. Each method checks its arguments first and returns a JSON string built by
 * ProtocolUtils, which is either an error message or a success message. goPage hands a checked
 * page address to AppFactory, which navigates from the context's activity. existComponent only
 * asks AppFactory whether a component is registered under the given id.
 */
package com.nd.smartcan.appfactory.js;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.annotation.JsBridge;

import org.json.JSONObject;

/**
 * <p>Title: 给H5提供接口方法</p>
 */
public final class AppFactoryJsInterfaceImp {
    public static final String TAG = "AppFactoryJsInterfaceImp";

    /**
     * 跳转特定页面
     * @param context 跳转的当前Natie上下文
     * @param params 传递的参数
     * @return 返回结果参数封装成json
     */
    @JsBridge
    public String goPage(NativeContext context, JSONObject params) {
        if (params == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        // optString returns an empty string for a missing key, so a missing "page" is caught by
        // the isEmpty check below and never becomes null.
        String page = params.optString("page");
        // page 不能为空
        if (TextUtils.isEmpty(page)) {
            return ProtocolUtils.getErrorMessage(false, "page param  is null");
        }
        // 检查page 是否是合法的url
        if (!AppFactory.instance().isValidPageUrl(new PageUri(page))) {
            return ProtocolUtils.getErrorMessage(false, "page 无效的url 请检查 "+ page);
        }

        // Navigation happens only after both checks pass, and context must be non-null here
        // because its activity is where the navigation starts.
        AppFactory.instance().goPage(context.getActivity(), page);


        return ProtocolUtils.getSuccessMessage(true);
    }


    /**
     * 查询特定Id的Component是否存在
     * @param context 跳转的当前Natie上下文
     * @param params 传递的参数
     * @return 返回结果参数封装成json，exist 为 "true" 或 "false"
     */
    @JsBridge
    public String existComponent(NativeContext context, JSONObject params) {
        if (params == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        String comId = params.optString("comId");
        // comId 不能为空
        if (TextUtils.isEmpty(comId)) {
            return ProtocolUtils.getErrorMessage(false, "comId param  is null");
        }

        ComponentBase componentBase= AppFactory.instance().getComponent(comId);
        // The reply puts the string "true" or "false" under the key ProtocolConstant.EXIST, not a
        // JSON boolean. An empty comId never gets here because it returns an error above.
        return ProtocolUtils.getSuccessMessage(true, ProtocolConstant.EXIST, String.valueOf(componentBase != null));
    }

}
