// Stand-in for the GroMore mediation SDK's full-screen interstitial (video). Loading fills at once
// (on the main thread) for any non-empty code id. Showing plays for PLAY_MILLIS: then the video
// completes and the ad closes; if the host activity is finishing by then, it just closes.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * In this stub a non-empty code id always loads with no network request, no video plays, a shown
 * ad closes itself after PLAY_MILLIS, and the eCPM is fixed at "0"; the SDK loads from ad networks
 * and plays a real creative.
 */
public class GMInterstitialFullAd {
    public static final long PLAY_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private GMInterstitialFullAdListener listener;
    private boolean loaded;
    private boolean shown;

    public GMInterstitialFullAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    callback.onInterstitialFullLoadFail(new AdError(40001, "code id is empty"));
                    return;
                }
                loaded = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo("0", codeId) : null;
    }

    public void showAd(final Activity activity) {
        if (listener == null) {
            return;
        }
        if (!isReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialFullShowFail(new AdError(40002, "ad not ready"));
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onInterstitialFullShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onVideoComplete();
                }
                listener.onInterstitialFullClosed();
            }
        }, PLAY_MILLIS);
    }
}
