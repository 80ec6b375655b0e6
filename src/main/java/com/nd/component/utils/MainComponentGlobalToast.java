package com.nd.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the main component: a new message replaces the one still showing.
 */
public final class MainComponentGlobalToast {
    private static Toast sToast;

    private MainComponentGlobalToast() {
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String message, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
