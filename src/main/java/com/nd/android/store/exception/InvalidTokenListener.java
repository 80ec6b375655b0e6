package com.nd.android.store.exception;

import android.content.Context;
import android.content.Intent;

import com.nd.component.InvalidTokenDialogActivity;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app's answer to a token the server no longer accepts (registered by StarApp): the dialog
 * that sends the user back to sign-in.
 */
public final class InvalidTokenListener implements OnInvalidTokenListener {
    private static final InvalidTokenListener INSTANCE = new InvalidTokenListener();

    private InvalidTokenListener() {
    }

    public static InvalidTokenListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInvalidToken() {
        Context context = AppFactory.instance().getApplicationContext();
        Intent intent = new Intent(context, InvalidTokenDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
