package com.nd.sdp.star.starmodule.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's log helper (v, d, i, w, e), plus printJson for parsed responses.
 */
public class LogUtils extends com.nd.sdp.android.module.util.LogUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void printJson(Object object) {
        try {
            d("StarJson", MAPPER.writeValueAsString(object));
        } catch (JsonProcessingException e) {
            e("StarJson", String.valueOf(object));
        }
    }
}
