/*
 * Runs the daily lottery dialog. A start tap sends a reward request and spins the LotteryDayView
 * wheel, and three seconds later the wheel is told to halt on index 0. When the wheel comes to
 * rest, its finish listener calls onStart. That method reads the amount stored by the request
 * callback and either closes with a network-error toast or refreshes AnswerViewModel and then
 * opens DaySuccessDialog.
 */
package com.special.answer.dialog.lottery;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.DaySuccessDialog;
import com.special.answer.report.DailyRedReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.view.withdraw.WithdrawListView;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.utils.ToastUtils;

public class LotteryDayDialog extends BaseDialog {

    private int balance;

    /**
     * Stays 0 until a response with ret 0 arrives, so onStart reads 0 or less as a failed or
     * unanswered request.
     */
    private int randAmount =0;

    public LotteryDayDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        View view = inflateView(R.layout.ans_dialog_lottery_day);
        WithdrawListView vWithdrawList = view.findViewById(R.id.view_withdraw_list);
        LotteryDayView vLottery = view.findViewById(R.id.lv_lottery);
        View vStart = view.findViewById(R.id.iv_start);
        // The wheel calls this from its UI-thread step once it halts on the target slot, not when
        // spinning begins.
        vLottery.setListener(() -> onStart(vLottery));
        vStart.setOnClickListener(v -> onStartClick(vLottery, v));
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // Any way of dismissing, including back press, runs this, so the wheel's background thread
        // ends with the dialog.
        setOnDismissListener(dialog -> onDismiss(vWithdrawList, vLottery, dialog));
        setContentView(view);
        super.show();
        trackEvent((byte) 3);
    }

    /**
     * Runs three seconds or more after the tap. If the request failed or has not answered by then,
     * randAmount is still 0 and the user gets the error toast instead of a prize.
     */
    private void onStart(LotteryDayView vLottery) {
        if (randAmount <= 0) {
            ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.common_string_network_error));
            dismiss();
            return;
        }
        refreshUi();
        // The 500 ms delay leaves the winning slot highlighted briefly before the dialog closes.
        vLottery.postDelayed(this::claimReward, 500);
    }

    private void claimReward() {
        // The success dialog is built on the activity rather than on this dialog, so this
        // dismissal does not affect it.
        dismiss();
        if (activity != null) {
            new DaySuccessDialog(activity).showDaySuccess(randAmount, new RewardActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void onStartClick(LotteryDayView vLottery, View v) {
        // Taps are ignored while the wheel runs, so each spin has one request and one loop thread.
        if (!vLottery.isRunning()) {
            requestReward();
            vLottery.start();
            // This only asks the wheel to stop; it slows down and halts on index 0 later, which
            // triggers onStart.
            vLottery.postDelayed(() -> stopLottery(vLottery), 3000);
            trackEvent((byte) 4);
        }
    }

    private static void stopLottery(LotteryDayView vLottery) {
        if(vLottery != null) {
            vLottery.stopAt(0);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private static void onDismiss(WithdrawListView vWithdrawList, LotteryDayView vLottery, DialogInterface dialog) {
        if (vWithdrawList != null) {
            vWithdrawList.stopScroll();
        }
        if (vLottery != null) {
            vLottery.stop();
        }
    }

    /**
     * Any exception here is printed and swallowed, so the prize step in onStart still follows.
     */
    private void refreshUi() {
        try {
            if (activity instanceof FragmentActivity) {
                AnswerViewModel viewModel = AnswerViewModel.obtain((FragmentActivity) activity);
                if (viewModel != null) {
                    StepReportTimer.getInstance().reported = true;
                    viewModel.postArgs(viewModel.buildArgs("refreshRed"));
                    // A zero or negative balance leaves the timer base and the cash UI untouched.
                    if (balance > 0) {
                        StepReportTimer.getInstance().baseTime = balance;
                        viewModel.postArgs(viewModel.buildArgs("refreshCashUi"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestReward() {
        ApiClient.getInstance().requestGeneralReward(4, 0, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object o) {
                onResponse((GeneralRewardResponse) o);
            }

            public void onResponse(GeneralRewardResponse response) {
                // A missing body or a non-zero ret leaves both fields at their previous values.
                if (response == null || response.getRespCommon() == null) {
                    return;
                }
                if (response.getRespCommon().getRet() != 0) {
                    return;
                }
                randAmount = response.getRandAmount();
                balance = response.getBalance();
            }

            @Override
            public void onRequestFail(int errorCode, String errorDesc) {

            }
        });
    }

    /** 弹窗埋点上报 **/
    private void trackEvent(byte eventId) {
        // Receives 3 when the dialog is shown and 4 when a spin starts.
        DailyRedReport.reportDailyRed(eventId);
    }

}
