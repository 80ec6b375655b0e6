package com.nd.sdp.star.starmodule.util;

/**
 * The app's single toast (show text or a string resource), plus the message of a failed request.
 */
public class ToastUtil extends com.nd.android.store.util.ToastUtil {
    /** Shows the exception's message, or the given string when it has none. */
    public static void show(Exception e, int defaultResId) {
        String message = e == null ? null : e.getMessage();
        if (message == null || message.length() == 0) {
            show(defaultResId);
        } else {
            show(message);
        }
    }
}
