package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/** The app's keys on a third-party platform, as an authorization handler reads them. */
public interface IThirdLoginParam {
    String getAppKey();

    String getPlatformType();

    String getRedirectURL();

    String getAppSecret();
}
