/*
 * Handles the success broadcast by reloading the current user from the stored database into
 * UCManager. It then reports to the callback: success with that user, or a failure with status -1
 * and no extra error info when nothing was stored.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.Status;

/** The single sign-on app signed a user in: the user is read from the shared store. */
public class LoginSuccessReceiver extends LoginReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The reload runs before the callback check, so UCManager's current user is refreshed even
        // when no callback is set.
        UCManager.getInstance().initCurrentUserFromDBIfExisted();
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (mCallback == null) {
            return;
        }
        if (user != null) {
            mCallback.onLoginSuccess(user);
        } else {
            mCallback.onLoginFailed(new AccountException(new Status(-1), null));
        }
    }
}
