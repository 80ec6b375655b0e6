package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/** Exchanges a sign-in request body (JSON) for the server's tokens. */
public interface Login {
    LoginResult login(String body, LoginOptions options) throws ResourceException;
}
