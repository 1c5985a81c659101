// Stand-in for the TT ad SDK's reward video. Showing plays for PLAY_MILLIS: then the video
// completes, the reward is verified and the ad closes; if the host activity is finishing by then
// (the user left), the ad just closes, with no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public static final long PLAY_MILLIS = 15000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * 4: a download ad; the stand-in's ads open a landing page (3).
     */
    public int getInteractionType() {
        return 3;
    }

    public void showRewardVideoAd(final Activity activity) {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "reward", 0, "");
                }
                listener.onAdClose();
            }
        }, PLAY_MILLIS);
    }
}
