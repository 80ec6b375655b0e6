package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Stand-in for the SDK's JSON helper: Jackson, ignoring keys a bean does not know. */
public final class JsonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static String map2jsonStr(Map<?, ?> map) throws IOException {
        return MAPPER.writeValueAsString(map);
    }

    public static String list2jsonStr(List<?> list) throws IOException {
        return MAPPER.writeValueAsString(list);
    }

    public static <T> T json2pojo(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
