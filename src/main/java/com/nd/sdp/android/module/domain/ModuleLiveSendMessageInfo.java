package com.nd.sdp.android.module.domain;

import java.util.Map;

/**
 * A chat message sent to the live room: its text, the room's tag, the sender's uid and the body
 * pushed to the room.
 */
public class ModuleLiveSendMessageInfo {

    private String message;
    private String tag;
    private String uid;
    private Map<String, String> body;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public void setBody(Map<String, String> body) {
        this.body = body;
    }
}
