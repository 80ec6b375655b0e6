package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of AppFactory: component ids, where the config lives in the assets, environment codes,
 * asset images, the JSON replies of JS bridges and the performance records.
 */
public final class ProtocolUtils {
    private static final String TAG = "ProtocolUtils";

    /**
     * The config lives in assets under {@code appfactory/<language tag>} (e.g. appfactory/zh-CN),
     * else {@code appfactory/<language>}, else {@code appfactory/default}.
     */
    private static final String CONFIG_ROOT = "appfactory";
    private static final String DEFAULT_CONFIG = "default";
    private static final String CONFIG_MARKER = "/app/config.json";

    /** The language tag set by the last configuration change; null means the default locale. */
    private static volatile String sLocalConfig;

    private ProtocolUtils() {
    }

    public static String getComId(String namespace, String name) {
        return namespace + ProtocolConstant.DOT + name;
    }

    /**
     * @return the current language tag, e.g. "zh-CN"
     */
    public static String getLocalConfig() {
        String local = sLocalConfig;
        return local != null ? local : Locale.getDefault().toLanguageTag();
    }

    /**
     * Follows a language change, so the config of the new language is read from then on.
     */
    public static void configurationLocalChange(Configuration newConfig) {
        if (newConfig != null && !newConfig.getLocales().isEmpty()) {
            sLocalConfig = newConfig.getLocales().get(0).toLanguageTag();
        }
    }

    /**
     * @param localConfig a language tag, as getLocalConfig gives
     * @return the assets folder of the config for that language (no trailing slash)
     */
    public static String getConfigPrePath(Context context, String localConfig) {
        if (!TextUtils.isEmpty(localConfig)) {
            String localized = CONFIG_ROOT + "/" + localConfig;
            if (assetExists(context, localized + CONFIG_MARKER)) {
                return localized;
            }
            int dash = localConfig.indexOf('-');
            if (dash > 0) {
                String language = CONFIG_ROOT + "/" + localConfig.substring(0, dash);
                if (assetExists(context, language + CONFIG_MARKER)) {
                    return language;
                }
            }
        }
        return CONFIG_ROOT + "/" + DEFAULT_CONFIG;
    }

    /**
     * @return the environment of a config.json "env" code (see ProtocolConstant), UNKNOWN for others
     */
    public static ProtocolConstant.ENV_TYPE getEnvByKey(int env) {
        switch (env) {
            case ProtocolConstant.INT_DEV:
                return ProtocolConstant.ENV_TYPE.DEV;
            case ProtocolConstant.INT_TEST:
                return ProtocolConstant.ENV_TYPE.TEST;
            case ProtocolConstant.INT_PRE_FORMAL:
                return ProtocolConstant.ENV_TYPE.PRE_FORMAL;
            case ProtocolConstant.INT_PRESSUER_TEST:
                return ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
            case ProtocolConstant.INT_INTEGRATION:
                return ProtocolConstant.ENV_TYPE.INTEGRATION;
            case ProtocolConstant.INT_FORMAL:
                return ProtocolConstant.ENV_TYPE.FORMAL;
            case ProtocolConstant.INT_FORMAL_B:
                return ProtocolConstant.ENV_TYPE.FORMAL_B;
            case ProtocolConstant.INT_AWS:
                return ProtocolConstant.ENV_TYPE.AWS;
            case ProtocolConstant.INT_PARTY_HOME:
                return ProtocolConstant.ENV_TYPE.PARTY_HOME;
            default:
                return ProtocolConstant.ENV_TYPE.UNKNOWN;
        }
    }

    /**
     * @param path an image's path in the assets folder
     * @return the image, or null when the path is empty or the file is missing or no image
     */
    public static BitmapDrawable getAssertDrawable(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = openAsset(context, path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            LogHandler.w(TAG, "can not read image " + path + ": " + e);
            return null;
        }
    }

    /**
     * Opens a file of the assets folder through AppFactory's strategy if one is set, else the
     * app's assets. A leading slash of the path is dropped.
     */
    static InputStream openAsset(Context context, String path) throws IOException {
        String assetPath = path.startsWith("/") ? path.substring(1) : path;
        IGetAsertsStrategy strategy = AppFactory.instance().getIGetAsertsStrategy();
        if (strategy != null) {
            return strategy.open(context, assetPath);
        }
        return context.getAssets().open(assetPath);
    }

    private static boolean assetExists(Context context, String path) {
        try (InputStream in = openAsset(context, path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return {"result":result,"message":message}
     */
    public static String getErrorMessage(boolean result, String message) {
        return reply(result, ProtocolConstant.MESSAGE, message);
    }

    /**
     * @return {"result":result}
     */
    public static String getSuccessMessage(boolean result) {
        return reply(result, null, null);
    }

    /**
     * @return {"result":result,key:value}
     */
    public static String getSuccessMessage(boolean result, String key, String value) {
        return reply(result, key, value);
    }

    private static String reply(boolean result, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(ProtocolConstant.RESULT, result);
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "reply " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * A performance record, as the performance page reads it back: it ends now and began at
     * beginMillis.
     *
     * @return {"id":id,"eventName":eventName,"isStart":isStart,"timeMillis":now,"extendInfo":beginMillis}
     */
    public static String getPerInfo(String eventName, String id, boolean isStart, String beginMillis) {
        JSONObject json = new JSONObject();
        try {
            json.put(ProtocolConstant.TRACE_TAG_ID, id);
            json.put(ProtocolConstant.TRACE_TAG_EVENT_NAME, eventName);
            json.put(ProtocolConstant.TRACE_TAG_ISSTART, isStart);
            json.put(ProtocolConstant.TRACE_TAG_EEND_TIME, System.currentTimeMillis());
            json.put(ProtocolConstant.TRACE_TAG_EXTENDINFO, beginMillis);
        } catch (JSONException e) {
            LogHandler.w(TAG, "getPerInfo " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Ends the application: destroys AppFactory and its components, then ends the process.
     */
    public static void doExitApplication() {
        AppFactory.instance().onDestroy();
        Process.killProcess(Process.myPid());
    }
}
