package com.cmcm.ad.helper;

import com.cmcm.ad.AdGlobals;

/**
 * Switch for serving the splash through GroMore (the mt mediation), set in the cloud config
 * (module cm_ms_splash_ad, key switch); off by default.
 */
public final class MsAdHelper {

    private MsAdHelper() {
    }

    public static boolean isEnabled() {
        // Nothing is cached here; each call reads the cloud config again, and gives false when the
        // key is unset.
        return AdGlobals.getInstance().getConfigReader().getBoolean(1, "cm_ms_splash_ad", "switch", false);
    }
}
