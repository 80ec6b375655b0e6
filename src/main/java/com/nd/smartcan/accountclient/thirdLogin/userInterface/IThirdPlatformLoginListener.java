/*
 * Each callback gets back the requestCode and the IThirdLoginParam, so one listener shared by
 * several authorizations can tell them apart.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/** The outcome of a third-party platform's authorization. */
public interface IThirdPlatformLoginListener {
    void onSuccess(IThirdPlatformLoginInfo loginInfo, int requestCode, IThirdLoginParam loginParam);

    void onCancel(int requestCode, IThirdLoginParam loginParam);

    void onFail(int errorCode, int requestCode, IThirdLoginParam loginParam);
}
