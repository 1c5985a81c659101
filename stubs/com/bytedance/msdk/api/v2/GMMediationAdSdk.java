// Stand-in for the GroMore mediation SDK's entry: the SDK's settings load the first time a caller
// waits for them (asynchronously, on the main thread); loads made before that wait on the callback.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GMMediationAdSdk {
    private static volatile boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private GMMediationAdSdk() {
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /**
     * Only a registered callback makes the settings load here; GroMore loads them after
     * initialization, whether or not a callback is registered.
     */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                configLoaded = true;
                List<GMSettingConfigCallback> ready;
                synchronized (callbacks) {
                    ready = new ArrayList<>(callbacks);
                    callbacks.clear();
                }
                for (GMSettingConfigCallback c : ready) {
                    c.configLoad();
                }
            }
        });
    }
}
