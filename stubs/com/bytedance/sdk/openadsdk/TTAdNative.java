// Stand-in for the TT ad SDK's ad loader. Every load answers on the main thread: an error when the
// SDK is not initialised or the code id is empty, else the requested ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load builds its ads locally on the main looper instead of requesting them from the ad
 * server as the real loader does, so apart from the init and code-id checks every load succeeds;
 * an ad count below one still yields one ad.
 */
public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean failed(AdSlot slot, ErrorSink sink) {
        if (!TTAdSdk.isInitialized()) {
            sink.onError(4001, "sdk not init");
            return true;
        }
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            sink.onError(40006, "code id is empty");
            return true;
        }
        return false;
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final float width, final float height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot, listener::onError)) {
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, width, height));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 0, 0);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // The interstitial size is fixed here; the accepted express size set on the slot is not
        // used, whereas the real SDK renders to that size.
        loadExpress(slot, listener, 270, 405);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot, listener::onError)) {
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot, listener::onError)) {
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    /**
     * The stand-in answers at once, so the wait time is never reached and onTimeout is not called.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int waitTimeMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot, listener::onError)) {
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(slot, listener::onError)) {
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTFeedAd(context));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }
}
