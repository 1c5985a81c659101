package com.special.splash.prefs;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

/**
 * Reads splash settings from cloud config.
 */
public class SplashConfig {

    /**
     * Arguments differ in order from CloudConfig: key, default, then section.
     */
    public static int getConfigInt(String key, int defValue, String section) {
        return CloudConfig.getIntValue(1, section, key, defValue);
    }
}
