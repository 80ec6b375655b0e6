package com.nd.smartcan.accountclient;

/** Told when the server no longer accepts the current user's token (the user has been signed out). */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
