package com.nd.sdp.android.module.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    /**
     * One mapper is shared by all calls; it is only read from after construction.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Obj to json.
     *
     * @param obj
     *            the obj
     * @return the string
     */
    public static String toString(Object obj) {
        // Returns null when serialization fails; the stack trace is printed and nothing is thrown.
        String jsonString = null;
        try {
            jsonString = mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Json to bean.
     *
     * @param <T>
     *            the generic type
     * @param jsonString
     *            the json string
     * @param clazz
     *            the clazz
     * @return the t
     */
    public static<T> T toBean(String jsonString, Class<T> clazz) {
        T obj = null;
        // Null or empty input returns null without parsing, the same result as malformed JSON.
        if (jsonString == null || jsonString.isEmpty()) {
            return obj;
        }
        try {
            obj = mapper.readValue(jsonString, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
