/*
 * Shows the wrong-answer popup with a five-second countdown, a reward-ad button and a next button,
 * and decides which single outcome reaches the caller. The answered flag is reset on each
 * showError() and lets the listener's onShow() fire at most once. It fires from the next button or
 * from the countdown finishing, but not after the reward button was pressed. The reward path
 * instead passes the listener to the ad, whose result arrives through onVisibilityChanged(). When
 * withdrawal is switched off, the reward area and withdraw hint are hidden and the next button
 * gets a plain start-next label.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.utils.ToastUtils;

public class ContinueRightErrorDialog extends BaseDialog {

    /**
     * Guards onNextClicked(): it becomes true after the reward button or after the first next or
     * timeout path, so any later path does nothing.
     */
    private boolean answered = false;
    //划重点数字
    private TextView withdrawNumText;
    private TextView countDownText;
    private TextView nextButton;
    /**
     * Created by the first startCountDown() and reused by later showError() calls on the same
     * dialog; onTick reads the countDownText field, so it writes to the most recently inflated
     * label.
     */
    private CountDownTimer countDownTimer;
    private ViewStateListener listener;

    public ContinueRightErrorDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showError(int withdrawGap, ViewStateListener listener) {
        answered = false;
        this.listener = listener;

        View view = inflateView(R.layout.answer_dialog_continue_right_error);
        withdrawNumText = view.findViewById(R.id.tv_withdraw_num);
        nextButton = view.findViewById(R.id.tv_next);
        countDownText = (TextView) view.findViewById(R.id.tv_count_down);
        if (!FeatureSwitch.isWithdrawEnabled()) {
            view.findViewById(R.id.rl_reward_end).setVisibility(View.GONE);
            withdrawNumText.setVisibility(View.GONE);
            nextButton.setText("开始下一题");
        }
        // The countdown starts before the buttons are wired and before show(), so the five seconds
        // run from this point.
        startCountDown();
        view.findViewById(R.id.btn_reward_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
                // The flag is set so that onNextClicked(), if reached afterwards, does not also
                // call onShow().
                answered = true;
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                // On this path the ad result goes to the caller through onVisibilityChanged()
                // instead of onShow().
                showRewardAd(listener);
                RewardPopReport.reportRewardPop((byte) 10);
            }
        });

        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // onNextClicked() ignores the press if the reward path or the timeout has already
                // answered.
                onNextClicked();
                RewardPopReport.reportRewardPop((byte) 11);
            }
        });

        setWithdrawNum(withdrawGap);
        setContentView(view);
        super.show();
    }

    /**
     * Returns without effect before showError() has inflated the view; otherwise it renders the
     * gap highlighted through Html.fromHtml, for example 3 becomes a highlighted " 3" inside the
     * sentence.
     */
    public void setWithdrawNum(int withdrawGap) {
        if (withdrawNumText == null) {
            return;
        }
        String str = "继续答对<font color= '#F9D448'> " + withdrawGap + "</font>道题，可以<font color= '#F9D448'>提现</font>哦";
        withdrawNumText.setText(Html.fromHtml(str));
    }

    private void onNextClicked() {
        if (answered) {
            return;
        }
        answered = true;
        if (listener != null) listener.onShow();
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated: 3999 ms left shows 3.
                    countDownText.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // A timeout counts as pressing next, so the caller still gets onShow() unless
                    // the reward button was pressed first.
                    dismissSafely();
                    onNextClicked();
                }
            };
        }
        countDownTimer.start();
    }

    protected void showRewardAd(ViewStateListener listener) {
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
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

        }, (byte) 25);
    }

    /**
     * Used by all three exit paths; it dismisses only while the dialog is showing and prints any
     * exception instead of throwing.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
