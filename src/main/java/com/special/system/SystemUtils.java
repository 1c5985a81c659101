package com.special.system;

import androidx.core.app.NotificationManagerCompat;

import com.special.base.application.BaseApplication;
import com.special.feature.OemChecker;

/**
 * Checks on what the build and the system allow.
 */
public class SystemUtils {

    /**
     * The user must accept the agreement before the app runs, except in OEM builds, which never
     * show it.
     */
    public static boolean isEulaRequired() {
        return !OemChecker.isOemBuild();
    }

    /**
     * The system lets the app post notifications.
     */
    public static boolean isSystemAvailable() {
        // Uses the application context, so no activity is needed; false also when the user blocked
        // the app's notifications.
        return NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled();
    }
}
