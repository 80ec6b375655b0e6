/*
 * Carries an int network state code, compared against the three constants below, together with a
 * text message.
 */
package com.nd.sdp.android.module.communication;

public class NetWorkEvent {

    /**
     * Starts as an empty string, so getMessage returns non-null unless setMessage is given null.
     */
    private String message = "";
    /**
     * Any int is accepted; nothing checks it against the constants.
     */
    private int miEvent;

    public static final int NETWORK_CONNECT_MOBILE = 0;
    public static final int NETWORK_CONNECT_WIFI = 1;
    public static final int NETWORK_NOT_AVAILABLE = -1;

    public NetWorkEvent(int iEvent) {
        miEvent = iEvent;
    }

    public void setEvent(int iEvent) {
        miEvent = iEvent;
    }

    public int getEvent() {
        return miEvent;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String mMessage) {
        this.message = mMessage;
    }
}
