/*
 * Saves the current wall-clock time in milliseconds under the "last_ad_handle_time" preference
 * through AdPrefs.
 */
package com.cmcm.ad.config;

import com.cmcm.ad.newuser.AdPrefs;

public class AdHandleTimer {

    public static void recordAdHandleTime() {
        // The write is dropped silently if AdPrefs has no preference store.
        AdPrefs.getInstance().putLong("last_ad_handle_time",
                System.currentTimeMillis());
    }
}
