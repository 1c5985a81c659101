/*
 * Provides the shared flow for reward popups: a server request for a random reward, a dialog
 * offering to double it, and a second request that pays the doubled reward. The lifecycle
 * callbacks only log and toggle the static paused flag, which subclasses read before showing.
 * paused, dialogShowing and rewardMultiple are static, so every instance and subclass shares them.
 * Request failures, reward claims and ad failures all end with a call to
 * PopupManager.onPopupFailed.
 */
package com.special.answer.redPacket;

import android.app.Activity;

import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.DoubleRewardDialog;
import com.special.answer.giftRain.BaseManager;
import com.special.answer.popup.PopupManager;
import com.special.answer.report.RandomCashReport;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.utils.DebugLog;
import com.special.utils.ToastUtils;

import java.util.Timer;

public class BaseRedPacket extends BaseManager {
    private static final String TAG3 = "BaseRedPacket";

    private static Timer timer = new Timer();
    /**
     * Set by onResume and onPause of any instance; volatile so that reads from other threads see
     * the latest value.
     */
    protected static volatile boolean paused = false;
    /**
     * Set by NewUserRedPacket while its dialog is up and read by RandomRedPacket; all instances
     * share it.
     */
    protected static boolean dialogShowing;
    protected Activity activity;
    /**
     * Starts at 2 and is overwritten by RandomRedPacket.showRedPacket; every report sent from the
     * double dialog uses it as the source byte.
     */
    protected static int rewardMultiple = 2;

    public BaseRedPacket(Activity activity) {
        this.activity = activity;
    }

    /**
     * This is a no-op here; subclasses override it to show their own popup.
     */
    public void showRedPacket(int priority) {}

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logVerbose(TAG3, "RandomRedPacketHandler onCreate: ============");
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        DebugLog.logVerbose(TAG3, "RandomRedPacketHandler onResume: ============");
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        DebugLog.logVerbose(TAG3, "RandomRedPacketHandler onPause: ==============");
    }

    @Override
    public void onDestory() {
        super.onDestory();

        DebugLog.logVerbose(TAG3, "RandomRedPacketHandler onDestory: ==============");
    }

    public void requestRandomReward() {
        ApiClient.getInstance().requestGeneralReward(1, 0, new BaseRequestCallback<GeneralRewardResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                DebugLog.logWarn("RandomRedPacketManager", "随机红包 errorCode：" + errorCode + " errorMsg: " + errorMsg);
                PopupManager.getInstance().onPopupFailed();
            }

            @Override
            public void handleSuccess(GeneralRewardResponse response) {
                DebugLog.logWarn("RandomRedPacketManager", "随机红包 " + response);
                if (response != null) {
                    // The remaining count from the response is stored before the dialog opens, and
                    // the dialog gets both the random amount and the resulting balance.
                    AnswerPrefs.getInstance().setRandomRedPacketAmount(response.getRemainCt());
                    showDoubleDialog(response.getRandAmount(), response.getBalance());
                } else {
                    PopupManager.getInstance().onPopupFailed();
                }
            }
        });
    }

    private void showDoubleDialog(final int amount, final int balance) {
        // The dialog reports each outcome with a different action code, and the balance passed in
        // is only published if the user takes the plain reward.
        new DoubleRewardDialog(activity).setAmount(amount)
                .setButtonText("领取翻倍奖励")
                .setRewardType(16)
                .setListener(new DoubleRewardDialog.DoubleRewardListener() {
                    @Override
                    public void onDialogShown(boolean state) {
                        if (state) {
                            new RandomCashReport().setAction((byte) 5).setSource((byte) rewardMultiple).setResultNum(amount).report();
                        } else {
                            new RandomCashReport().setAction((byte) 8).setSource((byte) rewardMultiple).report();
                        }
                    }

                    @Override
                    public void onDoubleRequested(boolean state) {
                        new RandomCashReport().setAction((byte) 6).setSource((byte) rewardMultiple).report();
                    }

                    @Override
                    public void onRewardClaimed(boolean state, int value) {
                        // onPopupFailed is called before branching, so it runs for both claim
                        // outcomes.
                        PopupManager.getInstance().onPopupFailed();
                        if (state) {
                            new RandomCashReport().setAction((byte) 7).setSource((byte) rewardMultiple).report();
                            // Taking the plain reward publishes the balance from the first request
                            // to observers of valueLiveData.
                            AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(balance));
                        } else {
                            new RandomCashReport().setAction((byte) 9).setSource((byte) rewardMultiple).setResultNum(value).report();
                            // Choosing to double skips that publish; the balance comes instead
                            // from the response to requestDoubleReward.
                            requestDoubleReward();
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        PopupManager.getInstance().onPopupFailed();
                    }
                }).show();
    }


    public void requestDoubleReward() {
        // On failure the server message is shown as a toast; on success the returned balance is
        // published, replacing the one from the first request.
        ApiClient.getInstance().reportRedPacketRainDefault(new BaseRequestCallback<RedPacketRainReportResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                DebugLog.logWarn("RandomRedPacketManager", "翻倍奖励 errorCode：" + errorCode + " errorMsg: " + errorMsg);
                ToastUtils.showToast(BaseApplication.getContext(), errorMsg);
                PopupManager.getInstance().onPopupFailed();
            }

            @Override
            public void handleSuccess(RedPacketRainReportResponse response) {
                DebugLog.logWarn("RandomRedPacketManager", "翻倍奖励, 金额=" + response.toString());
                PopupManager.getInstance().onPopupFailed();
                if (response != null) {
                    AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(response.getBalance()));
                } else {
                    if (!active && response.getRespCommon().getRet() == 7001006) {
                        ToastUtils.showToast(BaseApplication.getContext(), "游戏异常，请勿重复领取奖励");
                    }
                }
            }
        });

    }
}
