package com.special.commerce;

import android.content.Context;

import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.third_ad.gdt.GdtSdkManager;
import com.cmcm.ad.third_ad.kuaishou.KsSdkInitializer;
import com.cmcm.ad.third_ad.toutiao.TTInitializer;
import com.special.base.application.BaseApplication;

/**
 * Sets up the third-party ad SDKs (TT, GDT, Kuaishou) at app start, and asks the ad-config server
 * for the placements' ad sources.
 */
public final class AdSdkManager {

    private AdSdkManager() {
    }

    /**
     * Uses BaseApplication's context, so BaseApplication has to be set up before this runs. The
     * config request follows the SDK setup.
     */
    public static void init() {
        Context context = BaseApplication.getContext();
        TTInitializer.getInstance().init(context);
        GdtSdkManager.getInstance().init(context);
        KsSdkInitializer.getInstance().init(context);
        AdConfigManager.getInstance().update();
    }
}
