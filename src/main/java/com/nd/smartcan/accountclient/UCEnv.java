package com.nd.smartcan.accountclient;

/** The server environments the account client can talk to (see core.MAFUri for their addresses). */
public enum UCEnv {
    Product(0), Development(1), Test(2), QA(3), PreProduct(4), AWS(5), PartyHome(6);

    private final int value;

    UCEnv(int value) {
        this.value = value;
    }

    /** The environment with the given value, or null when none has it. */
    public static UCEnv forValue(Integer value) {
        for (UCEnv env : values()) {
            if (value != null && env.value == value) {
                return env;
            }
        }
        return null;
    }
}
