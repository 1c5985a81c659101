package com.cmcm.ad.config;

import com.special.utils.DebugLog;

/**
 * Debug switches of the ad layer; both follow the app's debug log switch.
 */
public final class AdDebug {

    private AdDebug() {
    }

    /**
     * In test mode every channel may report.
     */
    public static boolean isTestMode() {
        // Uses the same switch as isDebugEnabled, so test mode cannot be turned on apart from
        // debug logging.
        return DebugLog.enabled;
    }

    public static boolean isDebugEnabled() {
        return DebugLog.enabled;
    }
}
