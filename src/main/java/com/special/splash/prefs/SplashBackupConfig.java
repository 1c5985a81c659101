package com.special.splash.prefs;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

/**
 * Cloud settings of the backup splash ad: whether it loads, and from which platform (1 or 4).
 */
public class SplashBackupConfig {

    /**
     * Off unless the cloud turns it on.
     */
    public static boolean isBackupAdEnabled() {
        return CloudConfig.getBooleanValue(1, "common_splash_section", "splash_backup_ad_switch", false);
    }

    /**
     * Platform 1 when the cloud gives none.
     */
    public static int getBackupPlatform() {
        return CloudConfig.getIntValue(1, "common_splash_section", "splash_backup_ad_platform", 1);
    }
}
