package com.nd.smartcan.accountclient.thirdLogin.userInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;

/** A third-party platform's authorization (its SDK's sign-in screen and sign-out). */
public interface IThirdPlatformAuthBase {
    /** Starts the platform's authorization; the listener gets its outcome. */
    void doAuth(Activity activity, IThirdPlatformLoginListener listener) throws ErrorParamException;

    /** The result of the platform's screen, from the activity's onActivityResult. */
    void authorizeCallBack(int requestCode, int resultCode, Intent data);

    /** The platform's reply coming back to the app as an intent. */
    void handleIntent(Activity activity, IThirdLoginParam param);

    void doLogoutSync(Context context, IThirdPlatformLoginInfo loginInfo);
}
