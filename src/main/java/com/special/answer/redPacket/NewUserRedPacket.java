/*
 * Shows the new-user red packet dialog with a fixed amount, reports its display and its confirm,
 * and sets the shared dialogShowing flag while it is open. Whether the reward ad finishes or no ad
 * is available, the flow continues to requestRandomReward and the base double-reward dialog.
 */
package com.special.answer.redPacket;

import com.special.answer.callback.DialogCallback;
import com.special.answer.dialog.NewUserRedPackageDialog;
import com.special.answer.report.RandomCashReport;
import com.special.answer.reward.ad.RewardAdCallback;

public class NewUserRedPacket extends BaseRedPacket {

    @Override
    public void showRedPacket(int rewardType) {
        dialogShowing = true;
        RewardAdCallback adCallback = new RewardAdCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onFinished(boolean isClick) {
                requestRandomReward();
            }

            @Override
            public void onNoAd() {
                requestRandomReward();
            }
        };

        new RandomCashReport().setAction((byte) 1).setSource((byte) 1).report();
        new NewUserRedPackageDialog(activity).setAmount("88.88").setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                new RandomCashReport().setAction((byte) 2).setSource((byte) 1).report();
            }

            @Override
            public void onCancel() {
                // Only cancel clears dialogShowing; the ad path leaves it set.
                dialogShowing = false;
            }
        }).showRedPackage(adCallback);
    }

    protected NewUserRedPacket() {
        super(null);
    }
}
