package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/** The outcome of a sign-in done by another app (single sign-on), told by its broadcasts. */
public interface ILoginCallback {
    void onLoginSuccess(CurrentUser currentUser);

    void onLoginFailed(AccountException e);

    void onLoginCanceled();
}
