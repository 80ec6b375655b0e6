package com.nd.component.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Process;
import android.os.SystemClock;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.update.AppUpdate;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.EventBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the main component: config files, stored tab settings, colours, update checks,
 * performance records and analytics events.
 */
public final class MainComponentUtils {
    private static final String TAG = "MainComponentUtils";
    private static final String PREFERENCES = "maincomponent";

    private MainComponentUtils() {
    }

    /**
     * Checks the update server for a newer version of this app.
     *
     * @param isShowMessage whether the result (none, downloading, failure) is shown as a toast
     */
    public static void beginCheckVersion(Context context, boolean isShowMessage) {
        AppUpdate.instance().check(context, context.getPackageName(),
                new AppUpdate.DefaultUpdateListener(context, isShowMessage));
    }

    /**
     * Forgets the performance records kept so far.
     */
    public static void cleanPreData() {
        DataCollection.clear();
    }

    /**
     * Reads an array from a JSON file of the current config folder.
     *
     * @param path the file's path inside the config folder, e.g. "/pages/tab.json"
     * @param key the key of the array in the file's object, e.g. "items"
     * @return the array, or null when the file or the key is missing
     */
    public static JSONArray getAllItemJsArr(Context context, String path, String key) {
        String prefix = ProtocolUtils.getConfigPrePath(context, ProtocolUtils.getLocalConfig());
        String json = JsonFileUtils.getJosnFromFile(context, prefix + path);
        try {
            return new JSONObject(json).optJSONArray(key);
        } catch (JSONException e) {
            Logger.w(TAG, prefix + path + " is not a JSON object: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return when the app process started, in System.currentTimeMillis() time
     */
    public static long getBeginTimeMills() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    /**
     * @param hex "#RRGGBB" or "#AARRGGBB", with "#", "0x" or nothing before the digits
     * @throws IllegalArgumentException when the text is no colour
     */
    public static int getColorFromHex(String hex) {
        String digits = hex.trim();
        if (digits.startsWith("0x") || digits.startsWith("0X")) {
            digits = digits.substring(2);
        }
        return Color.parseColor(digits.startsWith("#") ? digits : "#" + digits);
    }

    /**
     * @return the performance records kept under the category, oldest first
     */
    public static List<EventBean> getPerData(String category) {
        return DataCollection.getEvents(category);
    }

    /**
     * @return the text stored under the key by saveStringToStorage, or null
     */
    public static String getStringFromStorage(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveStringToStorage(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the string members of the item's object under the key, empty when it has none
     */
    public static Map<String, String> parseParam(JSONObject item, String key) {
        Map<String, String> param = new HashMap<String, String>();
        JSONObject object = item == null ? null : item.optJSONObject(key);
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                param.put(name, object.optString(name));
            }
        }
        return param;
    }

    /**
     * Logs an analytics operation and passes it on as the event "appfactory_data_analytics_event"
     * ({operate_name, operate_param}) to the component that handles analytics.
     */
    public static void sentDataAnalyticsEvent(Context context, String operateName, Object operateParam) {
        Logger.i(TAG, "data analytics: " + operateName + " " + operateParam);
        try {
            MapScriptable<String, Object> param = new MapScriptable<String, Object>();
            param.put("operate_name", operateName);
            param.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", param);
        } catch (Exception e) {
            Logger.w(TAG, "data analytics event not sent: " + e.getMessage());
        }
    }
}
