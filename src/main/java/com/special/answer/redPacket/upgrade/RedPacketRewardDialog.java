/*
 * Runs one red packet from offer to result. show opens ReceiveRedPacketDialog; closing it ends the
 * flow, while receiving requests the reward from the server, stores the returned remaining count
 * and shows RedPacketResultDialog, whose dismissal publishes the new balance. Each ending shown
 * here (close, request failure, null response, result dismissal) calls
 * RedPacketManager.markClosed, which is what lets the manager accept the next attempt.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;
import android.content.DialogInterface;

import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.dialog.ReceiveRedPacketDialog;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.utils.ToastUtils;
import com.special.utils.DebugLog;

/**
 * @Des      弹框
 */
public class RedPacketRewardDialog {

    public void show(Activity activity) {
        ReceiveRedPacketDialog receiveRedPacketDialog = new ReceiveRedPacketDialog(activity);
        receiveRedPacketDialog.showDialog(new ReceiveRedPacketDialog.ReceiveListener() {

            @Override
            public void onClose() {
                DebugLog.logVerbose("RedPacket", "onClose");
                RedPacketManager.getInstance().markClosed();
            }

            @Override
            public void onReceive(boolean isRewardVerify) {
                DebugLog.logVerbose("RedPacket", "isRewardVerify = " + isRewardVerify);
                // Behavior code 7 is sent when the reward is verified and 6 otherwise; the second
                // argument to the request is always 0.
                int behavior = isRewardVerify ? 7 : 6;
                requestReward(activity, behavior);
            }
        });
    }

    private void requestReward(Activity activity, int behavior) {
        ApiClient.getInstance().requestGeneralReward(behavior, 0, new BaseRequestCallback<GeneralRewardResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                DebugLog.logWarn("RedPacket", "errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                ToastUtils.showToast(BaseApplication.getContext(), "领取奖励失败");
                RedPacketManager.getInstance().markClosed();
            }

            @Override
            public void handleSuccess(GeneralRewardResponse response) {
                if (response != null) {
                    DebugLog.logVerbose("RedPacket", "getGeneralReward success remainCt = " + response.getRemainCt());
                    // This stored count is what RedPacketConditionChecker reads to stop offering
                    // packets once it reaches 0.
                    AnswerPrefs.getInstance().setRandomRedPacketAmount(response.getRemainCt());
                    showResult(activity, response.getRandAmount(), response.getBalance());
                } else {
                    // A success callback with no body ends the flow for the manager just like a
                    // failure, but without a toast.
                    RedPacketManager.getInstance().markClosed();
                }
            }
        });
    }

    private void showResult(Activity activity, int amount, int balance) {
        RedPacketResultDialog resultDialog = new RedPacketResultDialog(activity);
        // balance is captured now and only delivered when the result dialog is dismissed.
        resultDialog.setOnDismissListener(dialog -> onResultClosed(balance, dialog));
        resultDialog.showResult(amount);
    }
    
    private static void onResultClosed(int balance, DialogInterface dialog) {
        DebugLog.logVerbose("RedPacket", "RedPacketResultDialog Close balance = " + balance);
        RedPacketManager.getInstance().markClosed();
        // The new balance reaches observers of AnswerLiveStore.valueLiveData only here, after
        // dismissal, not when the server responds.
        AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(balance));
    }

}
