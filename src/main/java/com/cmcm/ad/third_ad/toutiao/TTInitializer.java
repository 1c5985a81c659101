/*
 * Initializes TTAdSdk and records whether that succeeded. init returns at once if the SDK is
 * already initialized; otherwise it starts TTAdSdk.init with the config from buildConfig. Only the
 * success callback sets the flag to true, so isInitialized stays false until then, and
 * RewardVideoLoader refuses to load meanwhile.
 */
package com.cmcm.ad.third_ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.config.log.AdLogger;
import com.special.base.application.BaseApplication;

public class TTInitializer {
    /**
     * Set to true only by the success callback; a failure leaves it false, so a later init call
     * tries again.
     */
    private boolean initialized;

    public static TTInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TTInitializer() {

    }

    public void init(Context context) {
        if (isInitialized()) {
            return;
        }
        try {
            TTAdSdk.init(context, buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    AdLogger.logDebug("TTInitializer", "穿山甲SDK初始化成功");
                    setInitialized(true);
                }

                @Override
                public void fail(int code, String msg) {
                    setInitialized(false);
                    AdLogger.logDebug("TTInitializer", "穿山甲SDK初始化失败！！！");
                    // The surrounding catch only handles this exception if the SDK calls fail
                    // during TTAdSdk.init; either way the flag is already false.
                    throw new RuntimeException("穿山甲SDK初始化失败！！！");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            setInitialized(false);
        }

    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdPlacementIds.AdUnitIds.getSdkVersion())
                .appName(BaseApplication.getContext().getPackageName())
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3, 5, 6, 1)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    public boolean isInitialized() {
        return initialized;
    }
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * guarantees a single instance.
     */
    private static final class InstanceHolder {
        private static final TTInitializer INSTANCE = new TTInitializer();
    }
}
