/*
 * Shows the in-quiz random red packet dialog, whose headline and description come from a
 * cloud-configured rotation of text variants. Each call picks the variant from a persisted show
 * count, reports display and confirm with that variant, and stores the incremented count. After
 * the reward ad closes it continues to requestRandomReward; when there is no ad or the user
 * cancels, onPopupFailed is called.
 */
package com.special.answer.redPacket;

import android.app.Activity;
import android.text.TextUtils;

import com.special.answer.callback.DialogCallback;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.RedPacketDialog;
import com.special.answer.popup.PopupManager;
import com.special.answer.report.RandomCashReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.utils.DebugLog;

public class RandomRedPacket extends BaseRedPacket {
    private static final String TAG4 = "RandomRedPacket";
    private int rewardIndex = 0;

    public RandomRedPacket(Activity activity) {
        super(activity);
    }

    @Override
    public void showRedPacket(int rewardType) {
        // The popup is skipped only when the screen is paused and a dialog is already flagged as
        // showing.
        if (paused && dialogShowing) {
            return;
        }
        // The static multiple is set before any report, so the base double dialog reports the same
        // source.
        rewardMultiple = rewardType;

        RewardAdCallback adCallBack = new RewardAdCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onFinished(boolean isClick) {
                DebugLog.logVerbose(TAG4, "RandomRedPacketManager onAdClose: ==================");
                requestRandomReward();
            }

            @Override
            public void onNoAd() {
                DebugLog.logVerbose(TAG4, "onAdError: =========");
                PopupManager.getInstance().onPopupFailed();
            }
        };

        // Config entries have to be integers or parseInt throws. getRewardConfig also stores the
        // count it read in rewardIndex, which the count update at the end of this method uses.
        int text = Integer.parseInt(getRewardConfig());
        new RandomCashReport().setAction((byte) 3).setSource((byte) rewardType).setText((byte) text).report();
        new RedPacketDialog(activity)
                .setHeadline(getRewardTitle(text))
                .setDescription(getRewardContent(text))
                .setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        new RandomCashReport().setAction((byte) 4).setSource((byte) rewardType).setText((byte) text).report();
                    }

                    @Override
                    public void onCancel() {
                        PopupManager.getInstance().onPopupFailed();
                    }
                })
                .showDialog(adCallBack);

        // Stores the count read before this show plus one, so the next call takes the next entry
        // of the rotation.
        AnswerPrefs.getInstance().setRandomRedPacketShowTimes(rewardIndex + 1);
    }

    private String getRewardConfig() {
        rewardIndex = AnswerPrefs.getInstance().getRandomRedPacketShowTimes();
        String rewardConfig = AnswerCloudConfig.getRandomCashTextOrder();
        if (TextUtils.isEmpty(rewardConfig)) {
            return "1";
        }

        String[] rewards = rewardConfig.split(",");
        // Example: the config "1,3,2" with a stored count of 4 gives 4 % 3 = 1, so "3" is used; an
        // empty config always yields "1".
        return rewards[rewardIndex % rewards.length];
    }

    private String getRewardText(int rewardType) {
        String content = "恭喜发财/你被神秘红包砸中";
        switch (rewardType) {
            case 1:
                break;
            case 2:
                content = "喜从天降/恭喜获得当前题目额外奖励";
                break;
            case 3:
                content = "惊喜礼包/答的越多 送的越多";
                break;
            case 4:
                content = "好运连连/获得答题隐藏红包";
                break;
        }

        // The built-in text is the fallback passed to the cloud lookup. Each text holds a headline
        // and a description separated by a slash, which the two getters below split on.
        return AnswerCloudConfig.getRandomCashText(rewardType, content);

    }

    private String getRewardTitle(int rewardType) {
        return getRewardText(rewardType).split("/")[0];
    }

    private String getRewardContent(int rewardType) {
        return getRewardText(rewardType).split("/")[1];
    }
}
