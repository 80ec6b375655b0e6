/*
 * Loads a JSON configuration file through JsonFileUtils and converts it with Json2Std into a map
 * of keys to values. A null context, an empty file name or empty file content is logged and gives
 * null instead of throwing.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * <p>Title: ConfigUtils </p>
 * <p>Description: 其使用范围是在开发者初始化配置文件到map中时使用</p>
 */
public final class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    private ConfigUtils() {

    }

    /**
     * 根据json数据配置文件名获取map集合数据
     *
     * @param context 上下文
     * @param configFileName json配置文件
     * @return 解析后的map，参数或文件内容为空时返回null
     */
    public static Map<String, Object> parseAllConfig(Context context, String configFileName) {
        // Stays null unless both the input check and the content check pass, so callers must
        // handle a null result.
        Map<String, Object> resultMap = null;
        if (context == null || TextUtils.isEmpty(configFileName)) {
            Logger.e(TAG, "请检查上下文句柄是否为空，或者文件名称是否为空" + " ConfigUtils=[" + configFileName + "]");
        } else {
            String configJson = JsonFileUtils.getJosnFromFile(context, configFileName);
            if (TextUtils.isEmpty(configJson)) {
                Logger.e(TAG, "文件[" + configFileName + "] 中内容是否为空-----");
            } else {
                // Json2Std does the actual parsing, and its result map is returned as it is.
                Json2Std js2td = new Json2Std(configJson);
                resultMap = js2td.getResultMap();
            }
        }

        return resultMap;
    }
}
