package com.nd.smartcan.accountclient.receiver;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/** The single sign-on app's sign-in failed; its extras "code" and "message" give the error. */
public class LoginFailReceiver extends LoginReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            mCallback.onLoginFailed(new AccountException(new Status(-1), new ExtraErrorInfo(
                    intent.getStringExtra("code"), intent.getStringExtra("message"), null, null, null, null)));
        }
    }
}
