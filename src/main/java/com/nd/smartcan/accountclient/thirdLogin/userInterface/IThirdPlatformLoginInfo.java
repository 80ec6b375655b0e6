package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/** Who a third-party platform authorized. */
public interface IThirdPlatformLoginInfo {
    String getUserID();

    String getAccessToken();
}
