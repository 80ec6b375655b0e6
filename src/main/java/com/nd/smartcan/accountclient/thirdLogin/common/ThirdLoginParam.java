/*
 * A nested builder fills one instance's four fields and hands it out typed as the read-only
 * IThirdLoginParam, whose interface has no setters. Any field the builder never sets stays null.
 * The class is Serializable, and serialVersionUID is pinned, so a written param can be read back.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/** The app's keys on a third-party platform (qq, sinawb, wechat, twitter, facebook). */
public class ThirdLoginParam implements IThirdLoginParam, Serializable {
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String platformType;
    private String redirectURL;
    private String appSecret;

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getPlatformType() {
        return platformType;
    }

    @Override
    public String getRedirectURL() {
        return redirectURL;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Each builder wraps a single instance from its creation, and build returns that same object
     * rather than a copy. Setters called after build therefore still change the param already
     * handed out, and two build calls give one object.
     */
    public static class LoginParamBuilder {
        private final ThirdLoginParam param = new ThirdLoginParam();

        public LoginParamBuilder setAppKey(String appKey) {
            param.appKey = appKey;
            return this;
        }

        public LoginParamBuilder setPlatFormType(String platformType) {
            param.platformType = platformType;
            return this;
        }

        public LoginParamBuilder setRedirectURL(String redirectURL) {
            param.redirectURL = redirectURL;
            return this;
        }

        public LoginParamBuilder setAppSecret(String appSecret) {
            param.appSecret = appSecret;
            return this;
        }

        public IThirdLoginParam build() {
            return param;
        }
    }
}
