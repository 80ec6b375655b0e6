package com.nd.smartcan.accountclient;

/** Third-party sign-in: exchanges a platform's open id and access token for UC tokens. */
public class ThirdLoginImpl extends LoginImpl {

    @Override
    protected String getUrl() {
        return "${UCBaseUrl}third_tokens";
    }
}
