/*
 * Counts the started activities of this process and writes a foreground flag to AppPrefs when the
 * count moves between zero and one. The flag is picked once in init from
 * AppProcessInfo.isUIProcess: the UI process writes its own flag, and any other process writes the
 * work-process flag.
 */
package com.special.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.special.base.process.AppProcessInfo;
import com.special.common.base.AppPrefs;

/**
 * Keeps AppPrefs' foreground flags up to date: the flag of this process is true while any of its
 * activities is started. The UI process writes "cleanmaster_is_foreground", the assistant (work)
 * process "cleanmaster_workprocess_is_foreground".
 */
public class ForegroundHelper {
    private static int startedCount;
    /**
     * Makes a second init return early, so no second callback is registered to double the count.
     */
    private static boolean registered;

    public static synchronized void init(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        // Worked out once here, so every callback of this process writes the same flag.
        final boolean uiProcess = AppProcessInfo.isUIProcess();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment sets the flag only on the step from 0 to 1, not for each
                // further activity.
                if (startedCount++ == 0) {
                    setForeground(uiProcess, true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The check for a count above zero keeps it from going negative when a stop
                // arrives without a start counted before it, for example from an activity started
                // before init.
                if (startedCount > 0 && --startedCount == 0) {
                    setForeground(uiProcess, false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setForeground(boolean uiProcess, boolean foreground) {
        if (uiProcess) {
            AppPrefs.getInstance().setCleanmasterIsForeground(foreground);
        } else {
            AppPrefs.getInstance().setCleanmasterWorkprocessIsForeground(foreground);
        }
    }
}
