/*
 * Maps failures from HTTP requests to StarCmdException with a display message, trying an
 * error-code table, then an HTTP-status table, then a default message. Both tables are static and
 * can be extended at runtime through the register methods. An empty string marks an entry whose
 * message comes from the server's own error info. Status and error info are read by reflection, so
 * any exception type with matching getters is understood.
 */
package com.nd.sdp.star.starmodule.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异常数据映射
 */
public class StarExceptionParser {
    private static final Map<String, String> codeMap;
    private static final Map<Integer, String> httpStatusMap;
    private static String defaultMessage;

    public static void registerErrorCode(String errCode, String message) {
        // A null message is stored as empty, meaning fall back to the server's text;
        // ConcurrentHashMap would reject a null value anyway.
        codeMap.put(errCode, message == null ? "" : message);
    }

    public static void registerHttpStatus(int statusCode, String message) {
        httpStatusMap.put(statusCode, message == null ? "" : message);
    }

    public static void setDefaultMessage(String message) {
        defaultMessage = message;
    }

    static {
        codeMap = new ConcurrentHashMap<String, String>();
        // Matches the code StarRequestHttpWrapper raises when no network appears in time.
        codeMap.put("APP/NO_NETWORK", "无网络连接");

        codeMap.put("UC/NONE_CODE", "");
        codeMap.put("UC/SMS_SEND_FAILURE", "");
        codeMap.put("UC/PHONE_HAS_REGISTER", "");
        codeMap.put("UC/SMS_EXPIRED", "");
        codeMap.put("UC/SMS_INVALID", "");
        codeMap.put("UC/ACCOUNT_NOT_EXIST", "");
        codeMap.put("UC/PASSWORD_NOT_CORRECT", "");
        codeMap.put("UC/NONCE_INVALID", "");
        codeMap.put("UC/AUTH_INVALID_TOKEN", "");
        codeMap.put("UC/AUTH_TOKEN_EXPIRED", "");
        codeMap.put("UC/AUTH_INVALID_TIMESTAMP", "");
        codeMap.put("UC/MAC_SIGN_INVALID", "");
        codeMap.put("UC/PASSWORD_INVALID", "");
        codeMap.put("UC/REQUIRE_ARGUMENT", "");
        codeMap.put("UC/INVALID_ARGUMENT", "");
        codeMap.put("UC/USER_NOT_EXIST", "");
        codeMap.put("UC/SMS_TYPE_INVALID", "");
        codeMap.put("UC/ORG_NOT_EXIST", "");
        codeMap.put("UC/PHONE_NUMBER_FORMAT_INVALID", "");
        codeMap.put("UC/SMS_OVER_SUM", "");
        codeMap.put("UC/SMS_OVER_FREQUENT", "");

        httpStatusMap = new ConcurrentHashMap<Integer, String>();
        httpStatusMap.put(506, "");
        httpStatusMap.put(408, "请求连接不稳定，请稍后重试"); // 连接超时
        defaultMessage = "网络连接不稳定，请稍后重试";
    }

    public static Exception parse(Exception e) {
        // Exceptions already parsed pass through unchanged, so parsing twice is harmless.
        if (!(e instanceof StarCmdException)) {
            Status status = getValue(e, Status.class, "getStatus");
            ExtraErrorInfo errorInfo = getValue(e, ExtraErrorInfo.class, "getErrorInfo", "getExtraErrorInfo");
            if (errorInfo != null) {
                String errCode = errorInfo.getCode();
                if (errCode != null && codeMap.containsKey(errCode)) {
                    String message = codeMap.get(errCode);
                    // For example, UC/SMS_EXPIRED maps to empty, so a server message "code
                    // expired" becomes the text; a null or empty server message falls through to
                    // the status check.
                    if (message.length() == 0) {
                        message = errorInfo.getMessage();
                    }
                    if (message != null && message.length() > 0) {
                        e = new StarCmdException(message, status, errorInfo);
                        return e;
                    }
                }
            }
            // Example: a timeout with status 408 and no matching code yields the 408 message,
            // while status 506 uses the server message if there is one.
            if (status != null && httpStatusMap.containsKey(status.getCode())) {
                String message = httpStatusMap.get(status.getCode());
                if (message.length() == 0 && errorInfo != null) {
                    message = errorInfo.getMessage();
                }
                if (message != null && message.length() > 0) {
                    e = new StarCmdException(message, status, errorInfo);
                    return e;
                }
            }
            // Anything unmatched gets the default message and also carries the original exception.
            e = new StarCmdException(defaultMessage, status, errorInfo, e);
        }
        return e;
    }

    /**
     * Returns the result of the first method among funcName that exists as a public no-argument
     * method. Failing that, it uses the first public no-parameter getter whose return type equals
     * type exactly, with subtypes not matching. getMethods has no fixed order, so with several
     * such getters the pick is not stable. A null bean or any reflection failure yields null.
     */
    public static <T> T getValue(Object bean, Class<T> type, String... funcName) {
        Method method = null;
        try {
            if (funcName != null && funcName.length > 0) {
                for (String name : funcName) {
                    try {
                        method = bean.getClass().getMethod(name);
                        break;
                    } catch (Exception e) {
                        // try the next name
                    }
                }
            }
            if (method == null) {
                Method[] methods = bean.getClass().getMethods();
                for (Method fun : methods) {
                    if (fun.getName().startsWith("get") && fun.getParameterTypes().length == 0 && type.equals(fun.getReturnType())) {
                        method = fun;
                        break;
                    }
                }
            }
            if (method != null) {
                return (T) method.invoke(bean);
            }
        } catch (Exception e) {
            // reflection failed, no value
        }
        return null;
    }
}
