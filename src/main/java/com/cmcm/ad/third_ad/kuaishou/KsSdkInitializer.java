/*
 * Keeps the single process-wide KsAdSDK setup, created lazily by the holder class on the first
 * getInstance call. init runs the SDK init with the product code as app id and stores whether it
 * succeeded. Once that flag is true, later init calls return at once. The splash loader reads
 * isInitialized before it requests an ad.
 */
package com.cmcm.ad.third_ad.kuaishou;

import android.content.Context;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.config.log.AdLogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手SDK 初始化
 */

public class KsSdkInitializer {

    private boolean initialized;

    private KsSdkInitializer() {
    }

    public static KsSdkInitializer getInstance() {
        return KsSingletonHolder.instance;
    }

    /**
     * 第三方平台初始化
     */
    public void init(Context context) {
        if (isInitialized()) {
            return;
        }
        try {
            setInitialized(KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(AdPlacementIds.AdUnitIds.getProductCode())
                    .showNotification(true)
                    .debug(false)
                    .build()));
            AdLogger.logDebug("KsInitializer", "快手SDK初始化成功");
        } catch (Throwable e) {
            e.printStackTrace();
            // A thrown error leaves the flag false, so a later init call tries again.
            setInitialized(false);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean init) {
        initialized = init;
    }

    private static final class KsSingletonHolder {
        private static final KsSdkInitializer instance = new KsSdkInitializer();
    }
}
