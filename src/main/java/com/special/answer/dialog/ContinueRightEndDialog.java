/*
 * Shows the end-of-streak popup with the earned coins and two choices. The reward button closes
 * the popup and plays a rewarded ad. The next button closes it and calls the listener's onShow().
 * Ad outcomes reach the same listener through onVisibilityChanged(): false when no ad could be
 * shown, and otherwise the completion flag. The display and each button press also send a report
 * code through RewardPopReport.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.reward.view.ContinueRightEndView;
import com.special.base.application.BaseApplication;
import com.special.utils.ToastUtils;

public class ContinueRightEndDialog extends BaseDialog {

    /**
     * Set by showRightEnd() and read later by the click handlers and ad callbacks; it may be null
     * and is checked before each use.
     */
    protected ViewStateListener listener;

    public ContinueRightEndDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showRightEnd(int coins, ViewStateListener listener) {
        this.listener = listener;

        View content = LayoutInflater.from(activity).inflate(R.layout.answer_dialog_continue_right_end, null);

        ContinueRightEndView contentView = content.findViewById(R.id.continue_right_end);

        contentView.findViewById(R.id.btn_reward_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before the ad starts, so the ad's result reaches the caller
                // only through the listener.
                dismiss();
                showRewardAd();
                RewardPopReport.reportRewardPop((byte) 10);
            }
        });

        contentView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (ContinueRightEndDialog.this.listener != null) {
                    ContinueRightEndDialog.this.listener.onShow();
                }
                RewardPopReport.reportRewardPop((byte) 11);
            }
        });

        // The coin count is handed to the custom view, which renders it.
        contentView.setData(coins);
        setContentView(content);
        show();
        RewardPopReport.reportRewardPop((byte) 9);
    }

    protected void showRewardAd() {
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                // When no ad is available, the user sees a failure toast and the listener receives
                // false, the same value as an unfinished ad.
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFinished(boolean isCompleted) {
                if (listener != null) {
                    listener.onVisibilityChanged(isCompleted);
                }
            }

        }, (byte) 3);
    }
}
