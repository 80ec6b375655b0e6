package com.nd.sdp.android.module.communication;

/**
 * EventBus event of the live show's state: 1 when a live starts, -1 when it ends.
 */
public class ModuleLiveStatusEvent {

    private final int status;

    public ModuleLiveStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
