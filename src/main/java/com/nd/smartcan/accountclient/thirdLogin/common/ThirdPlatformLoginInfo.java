/*
 * Carries the result of a platform's authorization as two strings, filled through the nested
 * builder and read through IThirdPlatformLoginInfo; fields never set stay null, and the class is
 * Serializable.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/** Who a third-party platform authorized: the user's open id there and the platform's access token. */
public class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo, Serializable {
    private static final long serialVersionUID = 1L;

    private String userID;
    private String accessToken;

    @Override
    public String getUserID() {
        return userID;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The builder owns one instance from its creation, and build returns that very object. Later
     * setter calls on the same builder still change info that was already built.
     */
    public static class LoginInfoBuilder {
        private final ThirdPlatformLoginInfo info = new ThirdPlatformLoginInfo();

        public LoginInfoBuilder setUserID(String userID) {
            info.userID = userID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String accessToken) {
            info.accessToken = accessToken;
            return this;
        }

        public IThirdPlatformLoginInfo build() {
            return info;
        }
    }
}
