/*
 * Runs the save-up red packet flow. sendRedPacket passes four gates, then shows the claim dialog
 * for the amount -delta. When the user picks a path, requestSendRedPacket sends it to the server.
 * On success it updates the live reward value and opens either the withdraw dialog, when the
 * server's task count has reached its maximum, or the send result dialog.
 */
package com.special.answer.dialog;

import android.app.Activity;

import com.special.answer.HomeActivity;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.config.FeatureSwitch;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;

/**
 * 领红包实现类-攒钱
 */

public class RedPacketSender {


    public void sendRedPacket(final Activity activity, final int delta, final int redPacketTotalByGift) {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }

        if (!AnswerCloudConfig.isRandomPlayEnabled()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only zero or negative deltas continue. The dialog shows -delta, so a delta of -150
        // appears as 1.50.
        if (delta > 0) {
            return;
        }

        new RedPacketSendDialog(activity).showRedPacket(1,
                -delta, 0, new RedPacketSendDialog.RedPacketDialogListener() {
                    @Override
                    public void onResult(boolean fastApply) {
                        // Choosing the video path sends 0 instead of the delta, which also skips
                        // the live value update in the success handler.
                        int originalDelta = delta;
                        if (fastApply) {
                            originalDelta = 0;
                        }
                        requestSendRedPacket(activity, originalDelta, redPacketTotalByGift);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
    }


    private void requestSendRedPacket(final Activity activity, final int delta, final int redPacketTotalByGift) {
        ApiClient.getInstance().sendRedPacket(redPacketTotalByGift, delta, 0, new BaseRequestCallback<SendRedPacketResponse>() {
            @Override
            public void handleSuccess(SendRedPacketResponse response) {
                // Posts baseTime plus the negative delta: a baseTime of 500 and a delta of -150
                // give 350.
                if (delta < 0) {
                    int value = StepReportTimer.getInstance().baseTime + delta;
                    AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(value));
                }

                if (response != null && response.others != null) {
                    // The max > 0 check stops a zero count from matching a zero maximum and
                    // opening the withdraw dialog.
                    if (response.others.task_max_ct > 0
                            && response.others.task_ct == response.others.task_max_ct) {
                        showWithdrawDialog(activity);
                    } else {
                        // task_ct becomes the coin value that is formatted into the result
                        // message.
                        showSentResult(activity, response.others.task_ct);
                    }

                }
            }

            @Override
            public void handleFailure(int code, String message) {
            }
        });
    }

    private void showSentResult(Activity activity, int coin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new RedPacketSendDialog(activity).showRedPacket(2,
                0, coin, new RedPacketSendDialog.RedPacketDialogListener() {
                    @Override
                    public void onResult(boolean fastApply) {

                    }

                    @Override
                    public void onDismissed() {

                    }
                });

    }

    /**
     * 红包攒满后展示提现弹窗
     */
    private void showWithdrawDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new RedPacketSendDialog(activity).showRedPacket(3,
                0, 0, new RedPacketSendDialog.RedPacketDialogListener() {
                    @Override
                    public void onResult(boolean fastApply) {
                        // Only a HomeActivity switches to its task tab; other activities just see
                        // the dialog close.
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).switchToTaskTab();
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

    }

}
