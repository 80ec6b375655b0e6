package io.vov.vitamio;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Vitamio player library's io.vov.vitamio.Vitamio: "initialises" the player from
 * the raw resource the app names (the native libraries' archive there; here it is only read), once
 * per process.
 */
public class Vitamio {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Reads the raw resource; false when it is missing, as the real library fails without it. */
    public static boolean initialize(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            while (in.read() != -1) {
                // read through, as the unpacking would
            }
            initialized = true;
        } catch (Resources.NotFoundException | IOException e) {
            return false;
        }
        return true;
    }
}
