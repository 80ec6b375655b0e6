package com.nd.sdp.android.module.life.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A life event from the message channel ({"event_addr", "body", ...}). The body arrives either as a
 * JSON object or as a string holding one; both are kept as text and, when they are an object, as a map.
 */
public class LifeImEventInfo implements Serializable {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String jsonString;
    private String bodyString;
    private HashMap body;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getBodyString() {
        return bodyString;
    }

    @JsonProperty("body")
    public void setBodyString(Object value) throws IOException {
        bodyString = value == null || value instanceof String ? (String) value : MAPPER.writeValueAsString(value);
        body = null;
        if (bodyString != null && bodyString.trim().startsWith("{")) {
            body = MAPPER.readValue(bodyString, HashMap.class);
        }
    }

    public HashMap getBody() {
        return body;
    }

    @JsonIgnore
    public void setBody(HashMap body) {
        this.body = body;
    }
}
