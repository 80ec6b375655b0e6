package com.nd.smartcan.commons.util.language;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/** Stand-in for the SDK's JSON-to-standard-types reader: a JSON object text as nested maps and lists. */
public class Json2Std {
    private Map<String, Object> resultMap;

    public Json2Std(String json) {
        try {
            resultMap = new ObjectMapper().readValue(json, new TypeReference<Map<String, Object>>() { });
        } catch (IOException e) {
            Log.w("Json2Std", "not a JSON object: " + e.getMessage());
        }
    }

    /** The parsed object, or null when the text was not a JSON object. */
    public Map<String, Object> getResultMap() {
        return resultMap;
    }
}
