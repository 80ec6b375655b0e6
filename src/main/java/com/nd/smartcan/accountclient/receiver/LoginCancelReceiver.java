package com.nd.smartcan.accountclient.receiver;

import android.content.Context;
import android.content.Intent;

/** The user left the single sign-on app's sign-in. */
public class LoginCancelReceiver extends LoginReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            mCallback.onLoginCanceled();
        }
    }
}
