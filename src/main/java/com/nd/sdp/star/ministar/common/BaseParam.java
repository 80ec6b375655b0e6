/*
 * Holds request parameters as a map and names the global argument keys; the static helpers forward
 * keys to GlobalHttpConfig's bind, get and unbind calls.
 */
package com.nd.sdp.star.ministar.common;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;

public class BaseParam extends HashMap<String, Object> {

    //类型topic的服务地址
    public static final String SERVICE_TOPIC = "_topic";
    //类型comment的服务地址
    public static final String SERVICE_COMMENT = "_comment";
    //类型gift的服务地址
    public static final String SERVICE_GIFT = "_gift";
    //orgName
    public static final String ORG_NAME = "_orgName";

    //用户id
    @Deprecated
    public static final String USER_ID = "_userId";

    //设置全局参数
    public static void putGlobal(String key, Object value) {
        GlobalHttpConfig.bindArgument(key, value);
    }

    //获取全局参数
    public static Object getGlobal(String key) {
        return GlobalHttpConfig.getArgument(key);
    }

    //释放全局参数
    public static void removeGlobal(String key) {
        GlobalHttpConfig.unBindArgument(key);
    }



    public BaseParam(Object... args) {

        // Null or fewer than two arguments leave the map empty.
        if (args == null || args.length < 2) {
            return;
        }

        // Reads the arguments as pairs, with values at odd indexes: ("a", 1, "b") stores a=1 and
        // drops the unpaired "b". Keys go through String.valueOf, and a repeated key keeps its
        // last value.
        for (int i = 1; i < args.length; i += 2) {
            put(String.valueOf(args[i - 1]), args[i]);
        }

    }

}
