package com.nd.sdp.android.module.domain;

/**
 * The announced live show: its title and message, the status ("1" while live) and the room's push tag.
 */
public class ModuleLiveMessageBean extends ModuleLiveShowPushInfoResult {

    private String status;
    private String tag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
