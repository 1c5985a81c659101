/*
 * Decides whether a splash ad may show, from a cloud on/off switch and a minimum interval since
 * the last recorded show, and records shows in SplashPrefs. The single instance is created lazily
 * by a nested holder class.
 */
package com.special.splash.posid;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.splash.prefs.SplashPrefs;

public class SplashConfig {

    private int showInterval = -1;

    private static class InstanceHolder {
        private static final SplashConfig INSTANCE = new SplashConfig();
    }

    private SplashConfig() {
    }

    public static SplashConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns false when the cloud switch is off, before reading any time; the switch defaults to
     * on.
     */
    public boolean shouldShowSplashAd() {
        if (!CloudConfig.getBooleanValue(1,
                "cm_cn_shadow_splash_3rdAD_switch", "hot_switch", true)) {
            return false;
        }

        long lastSplashTime = SplashPrefs.getInstance().getLastSplashTime();
        // The interval is read from cloud config once and cached. With the default of 30, an ad
        // shows only after more than 30000 ms have passed since the last recorded time.
        if (showInterval < 0) {
            showInterval = CloudConfig.getIntValue(1,
                    "cm_cn_shadow_splash_3rdAD_switch", "show_interval",
                    30);
        }
        // 展示间隔以秒为单位
        return System.currentTimeMillis() - lastSplashTime > showInterval * 1000L;
    }

    /**
     * shouldShowSplashAd measures its interval from the time stored here.
     */
    public void recordShow() {
        SplashPrefs.getInstance().updateLastSplashTime();
    }


}
