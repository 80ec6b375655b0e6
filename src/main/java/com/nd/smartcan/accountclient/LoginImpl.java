/*
 * Posts a sign-in body to a server resource and turns the reply into a LoginResult through
 * LoginResultConverter. Subclasses change only the resource, by overriding getUrl, as
 * ThirdLoginImpl does; the body, options and reply handling stay the same.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/** Password sign-in: posts the body to the UC server's tokens resource. */
public class LoginImpl implements Login {

    /** The resource the sign-in body is posted to. */
    protected String getUrl() {
        return "${UCBaseUrl}tokens";
    }

    @Override
    public LoginResult login(String body, LoginOptions options) throws ResourceException {
        ClientResource cr = new ClientResource(getUrl());
        cr.addField(body);
        // A null options object, or a zero in any of its fields, leaves ClientResource's own value
        // for that setting, so zero cannot be used to ask for no timeout, no retries or no delay.
        if (options != null) {
            if (options.getConnectionTimeout() != 0) {
                cr.setConnectionTimeout(options.getConnectionTimeout());
            }
            if (options.getReadTimeout() != 0) {
                cr.setReadTimeout(options.getReadTimeout());
            }
            if (options.getRetryAttempts() != 0) {
                cr.setRetryAttempts(options.getRetryAttempts());
            }
            if (options.getRetryDelays() != 0) {
                cr.setRetryDelay(options.getRetryDelays());
            }
        }
        return cr.post(new LoginResult.LoginResultConverter());
    }
}
