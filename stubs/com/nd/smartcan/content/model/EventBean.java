package com.nd.smartcan.content.model;

/** Stand-in for the SDK's record of one traced event: its name and the caller's extra text. */
public class EventBean {
    private final String eventName;
    private final String extendInfo;

    public EventBean(String eventName, String extendInfo) {
        this.eventName = eventName;
        this.extendInfo = extendInfo;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        return eventName + ": " + extendInfo;
    }
}
