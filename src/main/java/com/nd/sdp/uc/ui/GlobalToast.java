/*
 * showToast re-posts itself to the main looper when called from another thread, then cancels the
 * previous static Toast before making and showing a new one. A null context shows nothing.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast for the whole component: a new message replaces the one still showing. Callable from
 * any thread.
 */
public final class GlobalToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and assigned only on the main thread, since every path that reaches it runs there.
     */
    private static Toast sToast;

    private GlobalToast() {
    }

    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, duration);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps this static toast from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
