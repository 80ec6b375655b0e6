/*
 * Holds the account a registration created. Only its nested converter fills the fields, from the
 * server's JSON, and callers read them through getters.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** The account the UC server created for a registration: its id, nick name and login name. */
public class RegisterResult {
    private long userId;
    private String nickName;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    /** Reads the reply {user_id, nick_name, user_name}. */
    public static class LoginResultConverter implements IResponseConverter<RegisterResult> {
        @Override
        public RegisterResult convert(String body) throws IOException {
            try {
                JSONObject json = new JSONObject(body);
                RegisterResult result = new RegisterResult();
                // user_id is required: without it getLong throws JSONException and the reply is
                // rejected. nick_name and user_name fall back to null when absent.
                result.userId = json.getLong("user_id");
                result.nickName = json.optString("nick_name", null);
                result.userName = json.optString("user_name", null);
                return result;
            } catch (JSONException e) {
                throw new IOException("not a registration reply: " + body, e);
            }
        }
    }
}
