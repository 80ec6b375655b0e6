/*
 * Holds the token reply of a sign-in or refresh. LoginResultConverter fills the token fields from
 * the server's JSON and callers read them through getters; the exception field is not part of the
 * reply and is set afterwards through setException to record a failed sign-in.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;

/** The tokens the UC server issues at sign-in or refresh, or the exception of a failed sign-in. */
public class LoginResult {
    private long uid;
    private String accessToken;
    private String refreshToken;
    /**
     * Kept as the server's raw string, not parsed; null when the reply lacks it.
     */
    private String expireAt;
    private String macKey;
    private String macAlgorithm;
    private Date serverTime;
    private AccountException exception;

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public AccountException getException() {
        return exception;
    }

    public void setException(AccountException exception) {
        this.exception = exception;
    }

    /** Reads the reply {user_id, access_token, refresh_token, expires_at, mac_key, mac_algorithm, server_time}. */
    public static class LoginResultConverter implements IResponseConverter<LoginResult> {
        @Override
        public LoginResult convert(String body) throws IOException {
            try {
                JSONObject json = new JSONObject(body);
                LoginResult result = new LoginResult();
                // user_id, access_token, mac_key and server_time are required: getLong and
                // getString throw JSONException when one is absent, and the whole reply is
                // rejected.
                result.uid = json.getLong("user_id");
                result.accessToken = json.getString("access_token");
                // refresh_token, expires_at and mac_algorithm are optional; optString with a null
                // fallback leaves the field null when the key is absent.
                result.refreshToken = json.optString("refresh_token", null);
                result.expireAt = json.optString("expires_at", null);
                result.macKey = json.getString("mac_key");
                result.macAlgorithm = json.optString("mac_algorithm", null);
                result.serverTime = GetServerTimeResult.parseTime(json.getString("server_time"));
                return result;
            } catch (JSONException | RuntimeException e) {
                throw new IOException("not a token reply: " + body, e);
            }
        }
    }
}
