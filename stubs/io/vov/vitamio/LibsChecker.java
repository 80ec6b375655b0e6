package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the Vitamio player library's io.vov.vitamio.LibsChecker: the player can be used once
 * Vitamio is initialised, which it does here from the app's raw "libarm" resource if not yet done.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        return Vitamio.isInitialized(activity) || Vitamio.initialize(activity,
                activity.getResources().getIdentifier("libarm", "raw", activity.getPackageName()));
    }
}
