package com.nd.android.store.exception;

/**
 * Failures the app finds itself, before any request is sent.
 */
public enum ErrorCode {
    APP_NO_NETWORK
}
