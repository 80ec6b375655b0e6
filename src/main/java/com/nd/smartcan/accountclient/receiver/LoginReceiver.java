package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;

import com.nd.smartcan.accountclient.core.ILoginCallback;

/** A receiver of the single sign-on app's broadcasts, telling the sign-in's outcome to a callback. */
abstract class LoginReceiver extends BroadcastReceiver {
    protected ILoginCallback mCallback;

    public void setCallback(ILoginCallback callback) {
        mCallback = callback;
    }
}
