// Stand-in for the Kuaishou ad SDK's reward video. Showing plays for PLAY_MILLIS: then the reward is
// verified, the video ends and the page is dismissed; if the host activity is finishing by then
// (the user left), the page is just dismissed, with no reward.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    public static final long PLAY_MILLIS = 15000;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long position);

        void onRewardVerify();

        void onRewardStepVerify(int stepType, int stepStatus);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int ecpm;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity, KsVideoPlayConfig config) {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onRewardVerify();
                    listener.onVideoPlayEnd();
                }
                listener.onPageDismiss();
            }
        }, PLAY_MILLIS);
    }
}
