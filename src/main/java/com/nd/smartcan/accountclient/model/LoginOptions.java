/*
 * Holds four network settings fixed at construction and exposes them only through getters; nothing
 * here checks or clamps the values, so negative numbers pass through unchanged.
 */
package com.nd.smartcan.accountclient.model;

/** Network options of a sign-in request; 0 keeps the client's default. Times in milliseconds. */
public class LoginOptions {
    private final int connectionTimeout;
    private final int readTimeout;
    private final int retryAttempts;
    private final int retryDelays;

    /**
     * Arguments are stored in this order with no validation, and all four are ints, so swapping
     * two of them still compiles.
     */
    public LoginOptions(int connectionTimeout, int readTimeout, int retryAttempts, int retryDelays) {
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
        this.retryAttempts = retryAttempts;
        this.retryDelays = retryDelays;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public int getRetryDelays() {
        return retryDelays;
    }
}
