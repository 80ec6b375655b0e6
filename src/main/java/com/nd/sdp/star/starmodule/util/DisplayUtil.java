/*
 * Converts density-independent pixels to pixels by delegating to the store library's
 * DisplayUtil.dip2px.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return com.nd.android.store.util.DisplayUtil.dip2px(context, dp);
    }
}
