/*
 * Turns the UC server's time reply into a Date; parseTime is also used by LoginResult's converter,
 * so both replies must carry the time as an ISO-8601 instant.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.util.Date;

/** The UC server's clock, as it answers GET server/time with {"server_time": ISO-8601 instant}. */
public final class GetServerTimeResult {
    private GetServerTimeResult() {
    }

    static Date parseTime(String iso) {
        return Date.from(Instant.parse(iso));
    }

    public static class GetServerTimeConverter implements IResponseConverter<Date> {
        @Override
        public Date convert(String body) throws IOException {
            try {
                return parseTime(new JSONObject(body).getString("server_time"));
            } catch (JSONException | RuntimeException e) {
                throw new IOException("not a server time reply: " + body, e);
            }
        }
    }
}
