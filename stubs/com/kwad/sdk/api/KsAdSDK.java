// Stand-in for the Kuaishou ad SDK's entry: init records the app id; the load manager serves ads
// only once the SDK is initialised with a non-empty app id.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public final class KsAdSDK {
    private static volatile boolean initialized;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        initialized = config != null && !TextUtils.isEmpty(config.appId);
        return initialized;
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
