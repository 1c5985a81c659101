// Stand-in for the Kuaishou ad SDK's load manager: each load answers on the main thread, with one ad
// for a non-zero position id once the SDK is initialised, else with an error.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    private int check(KsScene scene) {
        if (!KsAdSDK.isInitialized()) {
            return 40003;
        }
        // The scene's orientation is never read here, so only a null scene or a zero position id
        // turns a load into an error.
        return scene == null || scene.posId == 0 ? 40004 : 0;
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int error = check(scene);
                if (error != 0) {
                    listener.onError(error, error == 40003 ? "sdk not init" : "no fill");
                    return;
                }
                listener.onRequestResult(1);
                // The single reward ad always reports an eCPM of 0 and no request leaves the
                // device, unlike the real SDK, whose load answer comes from its ad server with a
                // real price.
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(0)));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int error = check(scene);
                if (error != 0) {
                    listener.onError(error, error == 40003 ? "sdk not init" : "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int error = check(scene);
                if (error != 0) {
                    listener.onError(error, error == 40003 ? "sdk not init" : "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }
}
