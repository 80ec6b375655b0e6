package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/** The outcome of an asynchronous sign-in, delivered on the main thread. */
public interface LoginCallback {
    void onSuccess(CurrentUser currentUser);

    void onFailed(AccountException e);

    void onCanceled();
}
