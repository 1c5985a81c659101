package com.special.splash.prefs;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

/**
 * Splash state kept across launches: the agreement, the two default-page flags, and the splash ad
 * time and count.
 */
public class SplashPrefs extends BasePrefs {

    /**
     * Created on first use.
     */
    private static final LazyValue<SplashPrefs> factory = new LazyValue<SplashPrefs>() {
        @Override
        protected SplashPrefs create() {
            return new SplashPrefs();
        }
    };

    public static SplashPrefs getInstance() {
        return factory.get();
    }

    private SplashPrefs() {
    }

    public boolean hasAllowedEula() {
        // False on a fresh install until setAllowedEula stores true.
        return getBoolean2("key_splash_allowed_eula", false);
    }

    public void setAllowedEula(boolean allowed) {
        putBoolean2("key_splash_allowed_eula", allowed);
    }

    public void disableLiteSplashDef() {
        putBoolean2("key_splash_lite_def_enabled", false);
    }

    public void disableStartPageSplashDef() {
        putBoolean2("key_splash_start_page_def_enabled", false);
    }

    /**
     * True until the default page has been finished once, which disables both flags.
     */
    public boolean shouldShowSplashDef() {
        // Both flags default to true; either one disabled hides the default page.
        return getBoolean2("key_splash_lite_def_enabled", true)
                && getBoolean2("key_splash_start_page_def_enabled", true);
    }

    public long getLastSplashTime() {
        // 0 when no splash ad has been shown yet.
        return getLong2("key_splash_last_show_time", 0L);
    }

    public void updateLastSplashTime() {
        putLong2("key_splash_last_show_time", System.currentTimeMillis());
    }

    public void incrementThirdSplashAdCount() {
        // Starts from 0, so the first call stores 1.
        putInt2("key_splash_third_ad_count", getInt2("key_splash_third_ad_count", 0) + 1);
    }
}
