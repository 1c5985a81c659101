package com.special.config;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.common.base.AppPrefs;
import com.special.feature.OemChecker;

/**
 * The master switch of the money features (rewards, withdraw, red packets): on, except in an OEM
 * build until the OEM cloud switch has been opened. The single features also have their own cloud
 * switch, on by default.
 */
public class FeatureSwitch {
    private static final String SECTION = "cm_feature_switch";

    /**
     * A non-OEM build is always enabled; an OEM build stays off until the prefs flag says the OEM
     * cloud switch was opened.
     */
    public static boolean isEnabled() {
        return !OemChecker.isOemBuild() || AppPrefs.getInstance().isOemCloudSwitchAlreadyOpen();
    }

    /**
     * False whenever the master switch is off, whatever the cloud says; a missing cloud key counts
     * as true.
     */
    public static boolean isTaskEnabled() {
        return isEnabled() && CloudConfig.getBooleanValue(1, SECTION, "task", true);
    }

    public static boolean isWithdrawEnabled() {
        return isEnabled() && CloudConfig.getBooleanValue(1, SECTION, "withdraw", true);
    }

    public static boolean isGameEntryEnabled() {
        return isEnabled() && CloudConfig.getBooleanValue(1, SECTION, "game_entry", true);
    }

    /**
     * The permanent notification shows only the notice, without its tool buttons.
     */
    public static boolean isNotifyOnly() {
        // Unlike the other switches, this one ignores the master switch and is off when the key is
        // missing.
        return CloudConfig.getBooleanValue(1, SECTION, "notify_only", false);
    }
}
