package com.nd.smartcan.accountclient.core;

/** What an SMS code is asked for; {@link #id} is the op_type the UC server receives. */
public enum SMSOpType {
    REGISTER(0), RESET_PASSWORD(1);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
