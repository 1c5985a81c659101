/*
 * Runs the seven-day withdraw-task lottery dialog. A start tap sends a reward request and spins
 * the LotteryView wheel, and after three seconds the wheel is asked to halt on index 0. When the
 * wheel halts it calls onStart, which uses the stored amount. With no positive amount it closes
 * with a network-error toast; otherwise it posts refresh messages to AnswerViewModel and, 500 ms
 * later, closes and opens the PromptDialog success screen.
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
import com.special.answer.dialog.PromptDialog;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.view.withdraw.WithdrawListView;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.utils.ToastUtils;

public class LotteryDialog extends BaseDialog {

    private int balance;

    /**
     * Stays 0 until a response with ret 0 arrives, and onStart treats 0 or less as failure.
     */
    private int randAmount =0;

    public LotteryDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * This is a shortcut that builds the dialog on the activity and shows it.
     */
    public static void open(Activity activity) {
        LotteryDialog dialog = new LotteryDialog(activity);
        dialog.show();
    }

    @Override
    public void show() {
        View view = inflateView(R.layout.ans_dialog_lottery);
        WithdrawListView vWithdrawList = view.findViewById(R.id.view_withdraw_list);
        LotteryView vLottery = view.findViewById(R.id.lv_lottery);
        View vStart = view.findViewById(R.id.iv_start);
        // The listener fires when the wheel comes to rest, not when it starts.
        vLottery.setListener(() -> onStart(vLottery));
        vStart.setOnClickListener(v -> onStartClick(vLottery, v));
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // Any way of dismissing runs this, which ends the wheel thread and the withdraw list
        // scroll.
        setOnDismissListener(dialog -> onDismiss(vWithdrawList, vLottery, dialog));
        setContentView(view);
        super.show();
        trackEvent(1);
    }

    /**
     * If the request failed or has not answered by the time the wheel halts, randAmount is still
     * 0, so the user sees the error toast.
     */
    private void onStart(LotteryView vLottery) {
        if (randAmount <= 0) {
            ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.common_string_network_error));
            dismiss();
            return;
        }
        refreshUi();
        // The delay keeps the winning slot visible briefly before the dialog closes.
        vLottery.postDelayed(this::claimReward, 500);
    }

    private void claimReward() {
        // The prompt is built on the activity, so dismissing this dialog first does not close it.
        dismiss();
        if (activity != null) {
            new PromptDialog(activity).showSevenDaySuccess(2, randAmount, 0, new RewardActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void onStartClick(LotteryView vLottery, View v) {
        // Taps are ignored during a spin, which prevents a second request and a second loop
        // thread.
        if (!vLottery.isRunning()) {
            requestReward();
            trackEvent(2);
            vLottery.start();
            // stopAt only marks the target; the wheel keeps slowing and finishes later through
            // onStart.
            vLottery.postDelayed(() -> stopLottery(vLottery), 3000);
        }
    }

    private static void stopLottery(LotteryView vLottery) {
        if(vLottery != null) {
            vLottery.stopAt(0);
        }
    }

    /**
     * The close event is tracked only for the close button, not for other ways of dismissing.
     */
    private void onCloseClick(View v) {
        dismiss();
        trackEvent(3);
    }

    private static void onDismiss(WithdrawListView vWithdrawList, LotteryView vLottery, DialogInterface dialog) {
        if (vWithdrawList != null) {
            vWithdrawList.stopScroll();
        }
        if (vLottery != null) {
            vLottery.stop();
        }
    }

    /**
     * Exceptions are printed and swallowed, so the claim step in onStart still runs.
     */
    private void refreshUi() {
        try {
            if (activity instanceof FragmentActivity) {
                AnswerViewModel viewModel = AnswerViewModel.obtain((FragmentActivity) activity);
                if (viewModel != null) {
                    viewModel.postArgs(viewModel.buildArgs("refreshSevenDayWithdrawTaskView"));
                    // A non-positive balance skips the timer update and the cash UI refresh.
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
        ApiClient.getInstance().requestGeneralReward(3, 0, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object o) {
                onResponse((GeneralRewardResponse) o);
            }

            public void onResponse(GeneralRewardResponse response) {
                // A missing body or a non-zero ret leaves randAmount and balance unchanged.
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
    private void trackEvent(int eventId) {
        // Event ids used here are 1 when the dialog is shown, 2 on start and 3 on close.
        WithdrawTaskReport.reportTask(eventId, 5, 4);
    }
}
