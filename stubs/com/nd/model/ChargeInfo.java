package com.nd.model;

/**
 * Stand-in for the pay SDK's com.nd.model.ChargeInfo: the charge a payment was made for.
 */
public class ChargeInfo {
    private final String charge;

    public ChargeInfo(String charge) {
        this.charge = charge;
    }

    public String getCharge() {
        return charge;
    }
}
