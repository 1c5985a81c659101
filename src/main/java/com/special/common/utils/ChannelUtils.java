package com.special.common.utils;

import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;

/**
 * Tells a fresh install from an upgrade by the version codes stored in AppPrefs.
 */
public class ChannelUtils {

    /**
     * Records the running version; when it differs from the stored one, the stored one becomes the
     * previous version and an upgrade (not a fresh install) is flagged.
     */
    public static void init() {
        AppPrefs prefs = AppPrefs.getInstance();
        int current = AppInfo.getVersionCode();
        int stored = prefs.getAppVerCodeCurrent();
        // Same version: nothing changes, so repeated calls flag nothing new.
        if (stored == current) {
            return;
        }
        prefs.setAppVerCodePrevious(stored);
        prefs.setAppVerCodeCurrent(current);
        // A stored 0 means no version was recorded yet, so a first run is not an upgrade. Example:
        // stored 0 and current 35 give previous 0; stored 35 and current 40 give previous 35 and
        // set the upgrade flag.
        if (stored != 0) {
            prefs.setVersionUpgrade(true);
        }
    }

    /**
     * No earlier version was ever recorded on this device.
     */
    public static boolean isNewInstall() {
        return AppPrefs.getInstance().getAppVerCodePrevious() == 0;
    }

    /**
     * The install event is reported for fresh installs only.
     */
    public static boolean shouldReportInstall() {
        return isNewInstall();
    }
}
