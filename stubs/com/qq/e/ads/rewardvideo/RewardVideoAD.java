// Stand-in for the GDT ad SDK's reward video. Loading answers on the main thread: loaded and cached
// for a non-empty position id once the SDK is initialised, else an error. Showing plays for
// PLAY_MILLIS, then reports the reward, the video's end and the close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    public static final long PLAY_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTAdSdk.isInitialized()) {
                    listener.onError(new AdError(4001, "sdk not init"));
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(5004, "no fill"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(4014, "ad not ready"));
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
                listener.onADClose();
            }
        }, PLAY_MILLIS);
    }

    /**
     * 0: a video ad.
     */
    public int getRewardAdType() {
        return 0;
    }

    public int getECPM() {
        return 0;
    }
}
