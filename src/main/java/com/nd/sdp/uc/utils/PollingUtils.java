/*
 * Both public methods build the same PendingIntent (request code 0, an explicit Intent for the
 * given class). That is what lets stopPollingService cancel the very alarm that
 * startPollingService set for that class.
 */
package com.nd.sdp.uc.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service now and again every {@link #INTERVAL_MS} through the AlarmManager, and stops
 * that polling.
 */
public final class PollingUtils {

    /** Time between two runs of a polled service. */
    public static final long INTERVAL_MS = 10 * 60 * 1000L;

    private PollingUtils() {
    }

    public static void startPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so runs due during sleep wait until it wakes;
        // the first run fires at once.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), INTERVAL_MS,
                pendingIntent(context, cls));
    }

    public static void stopPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, cls));
        // Besides cancelling future alarms, this also stops a run of the service that is still
        // going.
        context.stopService(new Intent(context, cls));
    }

    private static PendingIntent pendingIntent(Context context, Class<?> cls) {
        return PendingIntent.getService(context, 0, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
