/*
 * Reports a login to analytics by building a parameter map and triggering the framework's
 * analytics event. The event id and a platform-type value are chosen by whether the current login
 * came through a third-party platform.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public final class EventAnalyzeUtil {

    private static final String TAG = "EventAnalyzeUtil";

    public static void sendLoginEvent(Context context, CurrentUser mCurrentUser) {
        Log.d(TAG, "sendLoginEvent() called with: context = [" + context + "], mCurrentUser = [" + mCurrentUser + "]");
        // A missing context or user logs a warning with a stack trace and sends no event.
        if (context == null || mCurrentUser == null) {
            Log.w(TAG, "sendLoginEvent() called with: context = [" + context + "], mCurrentUser = [" + mCurrentUser + "]", new Throwable());
            return;
        }
        //统计
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onEvent");
        boolean isloginThirdPlatform = UCManager.getInstance().isloginThirdPlatform();
        String eventId ="";
        String thirdLoginPlatformType = "";
        if (isloginThirdPlatform) {
            //第三方登录
            eventId = "uc_third_party_login";
            // The platform type is only read for third-party logins; a normal login sends an empty
            // string.
            thirdLoginPlatformType = mCurrentUser.getThirdLoginParam().getPlatformType();
        } else {
            eventId = "uc_login";
        }
        Log.d(TAG, "login thirdLoginPlatformType=[" + thirdLoginPlatformType+"]");
        table.put("operate_param", eventId);
        table.put("operate_param_map_value", thirdLoginPlatformType);//第三方信息
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }

}
