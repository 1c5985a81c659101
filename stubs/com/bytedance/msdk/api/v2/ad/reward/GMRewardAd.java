// Stand-in for the GroMore mediation SDK's reward video. Loading fills at once (on the main thread)
// for any non-empty ad unit id. Showing plays for PLAY_MILLIS: then the video completes, the reward
// is verified and the ad closes; if the host activity is finishing by then (the user left), the ad
// just closes, with no reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    public static final long PLAY_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean loaded;
    private boolean shown;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardVideoLoadFail(new AdError(40001, "ad unit id is empty"));
                    return;
                }
                loaded = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(final Activity activity) {
        if (!isReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedAdShowFail(new AdError(40002, "ad not ready"));
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onVideoComplete();
                    // The reward is fixed at amount 1 named "reward"; GroMore takes both from the
                    // ad unit's settings.
                    listener.onRewardVerify(new RewardItem(true, 1, "reward"));
                }
                listener.onRewardedAdClosed();
            }
        }, PLAY_MILLIS);
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public GMAdEcpmInfo getShowEcpm() {
        // The eCPM is fixed at "0" and the network id is the ad unit id, unlike GroMore.
        return shown ? new GMAdEcpmInfo("0", adUnitId) : null;
    }

    /**
     * The stand-in serves every ad itself, reported as network 1.
     */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public void destroy() {
        loaded = false;
    }
}
