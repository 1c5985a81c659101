/*
 * Shows a popup with a cash amount and lets the user close it or tap its body to watch a rewarded
 * video, with every outcome going to the caller's RewardAdCallback. Closing reports onNoAd. A
 * counted body tap either starts the video or, once two taps have been counted, only reports
 * onNoAd. Taps that come within 1500 ms of the last counted tap are dropped. lastClickTime and
 * clickCount live on the instance and are never reset, so they carry over between calls to
 * showAmountDialog.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.CashRainReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;

public class AmountDialog extends BaseDialog {
    public AmountDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showAmountDialog(final int source, float amount, final RewardAdCallback callback) {
        View contentView = inflateView(R.layout.answer_dialog_red_package);
        TextView tvCount = contentView.findViewById(R.id.tv_amount);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        // The float is concatenated as is, so 1.5f shows "1.5元" and 2f shows "2.0元".
        tvCount.setText(amount + "元");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is called without a null check, so it must be non-null. Closing signals
                // onNoAd before the dialog goes away.
                callback.onNoAd();
                dismiss();
            }
        });
        contentView.findViewById(R.id.popup_layout_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // lastClickTime starts at 0, so the first tap always passes. A tap 1200 ms after
                // the last counted tap returns here without touching clickCount.
                if (now - lastClickTime < 1500) {
                    return;
                }
                // Counts 0 and 1 start the video. From the third counted tap on (count 2 or more),
                // only onNoAd fires.
                if (clickCount > 1) {
                    callback.onNoAd();
                } else {
                    new CashRainReport()
                            .setAction((byte) 9)
                            .setSource((byte) source)
                            .report();
                    // The popup is dismissed before the video is requested, so the ad does not
                    // open over it.
                    dismiss();
                    startRewardVideo(callback);
                }
                clickCount++;
                // The time is read again after the work is done, so the 1500 ms window starts when
                // this tap's handling ends.
                lastClickTime = System.currentTimeMillis();
            }
        });

        setContentView(contentView);
        super.show();
    }

    private long lastClickTime;
    private int clickCount;

    private void startRewardVideo(RewardAdCallback callback) {
        // Wraps the caller's callback and passes 9 as the last argument. onShown dismisses the
        // dialog again before forwarding.
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                callback.onNoAd();
            }

            @Override
            public void onShown() {
                dismiss();
                callback.onShown();
            }

            @Override
            public void onFinished(boolean isFinished) {
                callback.onFinished(isFinished);
            }
        }, (byte) 9);
    }
}
