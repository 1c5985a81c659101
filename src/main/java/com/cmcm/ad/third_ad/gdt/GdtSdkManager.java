/*
 * Lazily created singleton that initialises the GDT SDK once with the app key from AdPlacementIds.
 * Later init calls return early once the initialized flag is set. Calling setInitialized(false)
 * makes the next init call the SDK again.
 */
package com.cmcm.ad.third_ad.gdt;

import android.content.Context;

import com.cmcm.ad.AdPlacementIds;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtSdkManager {
    private boolean initialized;

    private GdtSdkManager() {}

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static final class InstanceHolder {
        private static final GdtSdkManager INSTANCE = new GdtSdkManager();
    }

    public static GdtSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context ctx) {
        if (isInitialized()) return;

        GDTAdSdk.init(ctx, AdPlacementIds.AdUnitIds.getAppKey());

        setInitialized(true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

}
