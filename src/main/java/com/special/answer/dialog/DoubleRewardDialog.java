/*
 * Shows a reward amount, held in cents and printed in yuan, with a button that plays a rewarded
 * video to double it and a link that takes the plain amount. show() rebuilds the view from the
 * current state each time, so the same instance is shown again after an ad. A completed video
 * doubles the amount, turns off double mode and re-shows the dialog as a plain claim dialog; an
 * incomplete one re-shows it unchanged. The caller learns each outcome through the listener, which
 * receives the doubleMode flag and, on claim, the amount.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.base.application.BaseApplication;
import com.special.utils.ToastUtils;

/**
 * 奖励倍数选择弹窗
 */

public class DoubleRewardDialog extends BaseDialog {

    /**
     * Without a listener, both buttons only dismiss the dialog: no ad is played and nothing is
     * claimed.
     */
    private DoubleRewardListener listener;
    /**
     * Doubled in place after a completed video, so 150 becomes 300 and the re-shown dialog reads
     * "+3.00元".
     */
    private int amount; // 正常答题奖励/最大奖励，单位分
    /**
     * True until a video completes. It decides whether confirm plays an ad or claims, whether the
     * button keeps its icon, and whether the reveal timer runs.
     */
    private boolean doubleMode = true;
    /**
     * Used only as the byte source code handed to the ad manager.
     */
    private int rewardType;

    public interface DoubleRewardListener {
        void onDialogShown(boolean doubleMode);

        void onDoubleRequested(boolean doubleMode);

        void onRewardClaimed(boolean doubleMode, int amount);

        void onAdFailed();
    }

    /**
     * A null or empty value leaves the layout's own button text.
     */
    private String buttonText = "领取翻倍奖励";

    private Activity activity;
    private Button confirmButton;
    private TextView nextText;


    public DoubleRewardDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    public DoubleRewardDialog setListener(DoubleRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public DoubleRewardDialog setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public DoubleRewardDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public DoubleRewardDialog setRewardType(int rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    @Override
    public void show() {
        // A new view is inflated on each show and replaces the button and link fields, so state
        // changed before show() appears in the new view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_dialog_reward_add_ad, null);
        TextView coinText = view.findViewById(R.id.tv_add);//金额
        confirmButton = view.findViewById(R.id.btn_reward_add);//翻倍按钮
        nextText = view.findViewById(R.id.tv_next);//继续答题

        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        if (!doubleMode) {
            confirmButton.setCompoundDrawables(null, null, null, null);
        }

        String text = "+" + String.format("%.2f", amount / 100.0) + "元";
        coinText.setText(text);

        confirmButton.setOnClickListener(v -> DoubleRewardDialog.this.onConfirmClicked(v));
        nextText.setOnClickListener(v -> DoubleRewardDialog.this.onNextClicked(v));

        if (doubleMode) {
            startNextButtonTimer();
        }


        setContentView(view);

        // The dialog only appears while the activity is alive, but onDialogShown below fires
        // either way.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }

        if (listener != null) {
            listener.onDialogShown(doubleMode);
        }

    }

    /**
     * In double mode the dialog is dismissed before the ad starts, and the ad callbacks later
     * re-show it.
     */
    private void onConfirmClicked(View v) {
        dismissIfShowing();
        if (listener != null) {
            if (doubleMode) {
                listener.onDoubleRequested(doubleMode);
                showRewardVideoAd();
            } else {
                listener.onRewardClaimed(doubleMode, amount);
            }
        }
    }

    /**
     * Claims the amount as it stands, so in double mode this is the undoubled value.
     */
    private void onNextClicked(View v) {
        dismissIfShowing();
        if (listener != null) {
            //领取无倍数
            listener.onRewardClaimed(doubleMode, amount);
        }
    }

    /**
     * 看广告后的操作
     */
    private void switchToContinueMode() {
        // These fields must change before show(), because show() reads them to rebuild the view.
        doubleMode = false;
        buttonText = "继续答题";
        amount = amount * 2;
        this.show();
    }

    private void startNextButtonTimer() {
        // Runs for 3000 ms with 1000 ms ticks that do nothing; only onFinish acts, revealing and
        // enabling the next link.
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (nextText != null) {
                    nextText.setVisibility(View.VISIBLE);
                    nextText.setClickable(true);
                }
            }
        };
        timer.start();
    }


    private void showRewardVideoAd() {
        // A failed ad leaves the dialog dismissed and reports onAdFailed; nothing is claimed on
        // this path.
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onShown() {
                Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(boolean complete) {
                // The doubled amount is shown only when the video was completed; otherwise the
                // dialog is shown again with the current amount.
                if (complete) {
                    switchToContinueMode();
                } else {
                    DoubleRewardDialog.this.show();
                }
            }
        }, (byte) rewardType);
    }

    /**
     * Exceptions from dismiss() are printed and swallowed, so a failing dismiss does not stop the
     * listener calls that follow it.
     */
    private void dismissIfShowing() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
