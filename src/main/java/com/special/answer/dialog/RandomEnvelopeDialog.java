/*
 * Shows a random red-envelope popup. Closing reports onNoAd. A counted body tap dismisses the
 * popup and starts a rewarded video through RewardPopAdManager, and the video's three outcomes are
 * passed on to the caller. A 1500 ms debounce and a click counter that is never reset allow at
 * most two video launches per instance, and later counted taps report onNoAd. The caller's
 * callback may be null at every point.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;

public class RandomEnvelopeDialog extends BaseDialog {
    public RandomEnvelopeDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showDialog(RewardAdCallback rewardCallback) {
        View contentView = inflateView(R.layout.answer_dialog_random_red_envelope);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            if (rewardCallback != null) rewardCallback.onNoAd();
            dismissSafely();
        });
        contentView.findViewById(R.id.popup_layout_common).setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            // A tap within 1500 ms of the last counted tap leaves both fields unchanged.
            if (now - lastClickTime < 1500) return;
            if (clickCount > 1) {
                if (rewardCallback != null) rewardCallback.onNoAd();
            } else {
                // The popup is closed first so the ad can show without it. dismissSafely tolerates
                // a dialog that is already gone.
                dismissSafely();
                startRewardVideo(rewardCallback);
            }
            clickCount++;
            lastClickTime = System.currentTimeMillis();
        });

        setContentView(contentView);
        super.show();
    }

    private long lastClickTime;
    private int clickCount;

    private void startRewardVideo(RewardAdCallback callback) {
        // The wrapper only forwards, with null checks. The popup was already dismissed before this
        // runs, and 25 is passed as the last argument.
        RewardPopAdManager.showRewardAd(
                activity,
                new RewardAdCallback() {
                    @Override
                    public void onNoAd() {
                        if (callback != null) callback.onNoAd();
                    }

                    @Override
                    public void onShown() {
                        if (callback != null) callback.onShown();
                    }

                    @Override
                    public void onFinished(boolean isFinished) {
                        if (callback != null) callback.onFinished(isFinished);
                    }
                },
                (byte) 25
        );
    }

    /**
     * The dismiss is skipped when the dialog is no longer showing. Any exception from dismiss is
     * printed and swallowed, so closing never throws to the click handler.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
