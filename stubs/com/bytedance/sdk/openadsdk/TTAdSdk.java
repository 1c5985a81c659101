// Stand-in for the TT ad SDK's entry: init succeeds (on the main thread) for a non-empty app id and
// fails otherwise; ads load only after a successful init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile boolean initialized;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.appId)) {
                    callback.fail(4000, "app id is empty");
                    return;
                }
                initialized = true;
                callback.success();
            }
        });
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
