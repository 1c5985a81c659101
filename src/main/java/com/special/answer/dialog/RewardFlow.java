/*
 * Chains a random-envelope popup, a server reward request and a double-reward popup into one flow
 * that reports back through CloseListener.onClose(reward, balance). A dead activity, a missing ad,
 * a failed or empty response, or an ad failure in the double popup each end with onClose(false,
 * 0). A claimed reward ends with the balance from the first response. The other claim branch
 * fetches a fresh balance from a second request first.
 */
package com.special.answer.dialog;

import android.app.Activity;

import com.special.answer.report.RandomCashReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.utils.ToastUtils;

public class RewardFlow {

    private final byte source;

    public RewardFlow() {
        source = 1;
    }

    public interface CloseListener {
        void onClose(boolean reward, int balance);
    }

    public void showRewardDialog(final Activity activity, final CloseListener cb) {
        // The activity is checked before any dialog is built on it.
        if (activity == null || activity.isFinishing()) {
            if (cb != null) cb.onClose(false, 0);
            return;
        }
        new RandomEnvelopeDialog(activity).showDialog(new RewardAdCallback() {
            @Override
            public void onNoAd() {
                if (cb != null) cb.onClose(false, 0);
            }

            @Override
            public void onFinished(boolean isFinished) {
                // The reward is requested for any value of isFinished. onShown is ignored.
                fetchReward(activity, cb);
            }

            @Override
            public void onShown() {
            }
        });
    }

    private void fetchReward(final Activity activity, final CloseListener cb) {
        // The request is made with the arguments 1 and 0.
        ApiClient.getInstance().requestGeneralReward(1, 0, new BaseRequestCallback<GeneralRewardResponse>() {
            @Override
            public void handleFailure(int code, String errorMessage) {
                ToastUtils.showToast(BaseApplication.getContext(), "领取奖励失败");
                if (cb != null) cb.onClose(false, 0);
            }

            @Override
            public void handleSuccess(GeneralRewardResponse data) {
                // An empty body counts as failure but, unlike handleFailure, shows no toast.
                if (data == null) {
                    if (cb != null) cb.onClose(false, 0);
                    return;
                }
                // randAmount is shown in the popup, and balance is kept for the success close.
                showDoubleReward(activity, data.getRandAmount(), data.getBalance(), cb);
            }
        });
    }

    private void showDoubleReward(final Activity activity, final int amount, final int balance, final CloseListener cb) {
        // Checked again because the activity may have finished while the request was in flight.
        if (activity == null || activity.isFinishing()) {
            if (cb != null) cb.onClose(false, 0);
            return;
        }
        DoubleRewardDialog dialog = new DoubleRewardDialog(activity);
        dialog.setAmount(amount)
                .setButtonText("领取翻倍奖励")
                .setRewardType(16)
                .setListener(new DoubleRewardDialog.DoubleRewardListener() {
                    @Override
                    public void onDialogShown(boolean success) {
                        // On success, action 5 is reported along with the amount. Otherwise,
                        // action 8 is reported.
                        if (success) {
                            new RandomCashReport().setAction((byte) 5).setSource((byte) 1).setResultNum(amount).report();
                        } else {
                            new RandomCashReport().setAction((byte) 8).setSource((byte) 1).report();
                        }
                    }

                    @Override
                    public void onDoubleRequested(boolean success) {
                        new RandomCashReport().setAction((byte) 6).setSource((byte) 1).report();
                    }

                    @Override
                    public void onRewardClaimed(boolean success, int rewardNum) {
                        // A true flag closes with the balance captured earlier. A false flag
                        // reports action 9 with rewardNum and then asks the server for a balance
                        // before closing.
                        if (success) {
                            new RandomCashReport().setAction((byte) 7).setSource((byte) 1).report();
                            if (cb != null) cb.onClose(true, balance);
                        } else {
                            new RandomCashReport().setAction((byte) 9).setSource((byte) 1).setResultNum(rewardNum).report();
                            reportRedPacketRain(cb);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        // An ad failure closes without a reward.
                        if (cb != null) cb.onClose(false, 0);
                    }
                })
                .show();
    }

    private void reportRedPacketRain(final CloseListener cb) {
        ApiClient.getInstance().reportRedPacketRainDefault(new BaseRequestCallback<RedPacketRainReportResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(BaseApplication.getContext(), "领取翻倍奖励失败");
                if (cb != null) cb.onClose(false, 0);
            }

            @Override
            public void handleSuccess(RedPacketRainReportResponse data) {
                if (data == null) {
                    if (cb != null) cb.onClose(false, 0);
                    return;
                }
                // The balance from this second response replaces the one from the first request.
                if (cb != null) cb.onClose(true, data.getBalance());
            }
        });
    }
}
