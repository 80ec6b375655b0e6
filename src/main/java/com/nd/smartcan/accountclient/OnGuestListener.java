package com.nd.smartcan.accountclient;

/** Told when a service refuses a request because nobody is signed in (guest mode). */
public interface OnGuestListener {
    void onGuestAccessDenied();
}
