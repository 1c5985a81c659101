/*
 * Runs the reward-ad step after a round of answers and decides which follow-up popup to show.
 * requestReward either shows a rewarded ad through RewardPopAdManager or, when QuestionAdScheduler
 * declines, checks the question-count and random red-packet rules and opens a popup through
 * PopupManager. While an ad runs, onShown grants the reward toast and may report a coin balance
 * asynchronously. onFinished then tells the caller the outcome, through the ResultCallback if one
 * was passed or else through the ViewStateListener given at construction. hasReportedBalance
 * carries the report outcome from the network callback to onFinished.
 */
package com.special.answer.dialog.result;

import android.app.Activity;
import android.widget.Toast;

import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.PopupManager;
import com.special.answer.reward.RewardToastFactory;
import com.special.answer.reward.ad.QuestionAdScheduler;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

import java.util.Random;

/**
 * 激励广告辅助类，管理广告显示、奖励发放和状态控制
 * <p>
 * 主要功能：
 * <ul>
 *   <li>奖励广告显示与回调管理</li>
 *   <li>按题数发放奖励提示</li>
 *   <li>题数弹窗和随机红包弹窗的条件判断</li>
 * </ul>
 * </p>
 */
public class RewardAdHelper {

    /** 随机数生成器 */
    private final Random random;
    /** 宿主Activity */
    private final Activity activity;
    /** 题目数量 */
    private final int questionCount;
    /** 回调接口 */
    private final ViewStateListener rewardCallback;
    /** 标记余额是否已上报成功 */
    private boolean hasReportedBalance;

    /**
     * 构造函数
     *
     * @param activity 宿主Activity
     * @param questionCount   题目数量
     * @param rewardCallback      回调接口
     */
    public RewardAdHelper(Activity activity, int questionCount, ViewStateListener rewardCallback) {
        this.activity = activity;
        this.questionCount = questionCount;
        this.rewardCallback = rewardCallback;
        // Each helper has its own Random, read only by randomInt.
        this.random = new Random();
    }

    /**
     * 生成随机数
     *
     * @param max 最大值（不包含）
     * @return 生成的随机数
     */
    public int randomInt(int max) {
        // Returns 0 to max-1. max must be positive, or Random.nextInt throws
        // IllegalArgumentException.
        return random.nextInt(max);
    }

    /**
     * 显示奖励广告
     *
     * @param finalAdCoin  最终奖励金币数
     * @param dailyQueueId 队列ID
     * @param type         广告类型参数
     * @param resultCallback     回调接口
     */
    public void showRewardAd(
            int finalAdCoin,
            int dailyQueueId,
            byte type,
            AnswerResultDialog.ResultCallback resultCallback
    ) {
        // Without an activity nothing happens and neither callback is called.
        if (activity == null) {
            return;
        }

        // 显示奖励广告
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {

            @Override
            public void onNoAd() {
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                // A ResultCallback, when given, takes over, and the ViewStateListener is not told.
                if (null != resultCallback) {
                    resultCallback.onResult(false);
                } else {
                    if (null != rewardCallback) {
                        rewardCallback.onVisibilityChanged(false);
                    }
                }
            }

            @Override
            public void onShown() {
                // 广告完成，发放奖励
                Toast.makeText(BaseApplication.getContext(), "获得全部奖励", Toast.LENGTH_LONG).show();
                // Uses the count given at construction.
                grantReward(questionCount);
                QuestionAdScheduler.resetAnswerGap();

                // 上报余额
                if (finalAdCoin > 0) {
                    // Only a positive coin amount is reported. requestReward passes 0, so its ads
                    // never report.
                    reportRedPacketRain(dailyQueueId, finalAdCoin);
                }
            }

            @Override
            public void onFinished(boolean isClosed) {
                // The balance flag is read only when no ResultCallback was given. It is true only
                // if handleSuccess ran before this point, and it is cleared after use so the next
                // ad starts from false.
                if (null != resultCallback) {
                    resultCallback.onResult(isClosed);
                } else {
                    if (hasReportedBalance) {
                        // 重置标记
                        hasReportedBalance = false;

                        // 触发获得奖励视图
                        if (rewardCallback != null) {
                            rewardCallback.onVisibilityChanged(true);
                        }
                    } else {
                        // 未上报成功
                        if (rewardCallback != null) {
                            rewardCallback.onVisibilityChanged(false);
                        }
                    }
                }
            }
        }, type);
    }

    /**
     * 上报余额
     *
     * @param dailyQueueId 队列ID
     * @param coin         金币数
     */
    private void reportRedPacketRain(int dailyQueueId, int coin) {
        // 重置标记
        hasReportedBalance = false;

        // 主动上报余额
        ApiClient.getInstance().reportRedPacketRainCount(dailyQueueId, coin, new BaseRequestCallback<RedPacketRainReportResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                // 重置标记
                hasReportedBalance = false;
            }

            @Override
            public void handleSuccess(RedPacketRainReportResponse result) {
                // A null body counts as failure. On success the returned balance replaces
                // StepReportTimer.baseTime, which grantReward formats for its toast.
                if (result != null) {
                    hasReportedBalance = true;
                    // 更新余额
                    StepReportTimer.getInstance().baseTime = result.getBalance();
                } else {
                    // 重置标记
                    hasReportedBalance = false;
                }
            }
        });
    }

    /**
     * 发放奖励
     *
     * @param questionCount     题目数量
     */
    private void grantReward( int questionCount) {
        // Five questions show the balance toast: baseTime is divided by 100 and printed with two
        // decimals, so 1234 becomes "12.34".
        if (questionCount == 5) {
            RewardToastFactory.makeAnswerRewardToast(
                    String.format("%.2f", StepReportTimer.getInstance().baseTime / 100.0));
        } else {
            showRewardPrize(questionCount);
        }
    }

    /**
     * 显示奖励信息
     *
     * @param questionCount 题目数量
     */
    private void showRewardPrize(int questionCount) {
        // 根据题目数量确定奖励ID
        int rewardType;

        // Fixed table from question count to forecast reward ID. For example, 10 gives 46 and 25
        // gives 36. Any count off the table gives 0 and no toast.
        switch (questionCount) {
            case 5:
                rewardType = 50;
                break;
            case 10:
                rewardType = 46;
                break;
            case 15:
                rewardType = 43;
                break;
            case 20:
                rewardType = 39;
                break;
            case 25:
                rewardType = 36;
                break;
            default:
                rewardType = 0; // 无奖励
                break;
        }

        // 如果有奖励，显示toast
        if (rewardType != 0) {
            RewardToastFactory.makeForecastToast(rewardType, 300);
        }
    }

    /**
     * 请求奖励
     *
     * @param resultCallback 回调接口
     */
    public void requestReward(AnswerResultDialog.ResultCallback resultCallback) {
        // The scheduler decides from the question count whether an ad comes first.
        if (QuestionAdScheduler.shouldShowAd(questionCount)) {
            // Coin and queue ID are 0, so no balance report follows this ad.
            showRewardAd(0, 0, (byte) 2, resultCallback);
        } else {
            checkRewardConditions();
            if (rewardCallback != null) {
                // onShow runs after the popup check, whether or not a popup opened.
                rewardCallback.onShow();
            }
        }
    }

    /**
     * 检查奖励条件
     */
    private void checkRewardConditions() {
        // 检查是否满足题目限制条件
        if (checkQuestionLimit(questionCount)) {
            // Because of the else-if, the red-packet rule and its counter update run only when the
            // question rule did not fire.
            Logger.d("题数满足条件");
            PopupManager.getInstance().show(activity, 0x01, 0x03, 0x01);
        }

        // 检查是否满足红包随机条件
        else if (checkRedPacketLimit(questionCount)) {
            Logger.d("随机红包满足条件");
            PopupManager.getInstance().show(activity, 0x02, 0x05, 0x00);
        }
    }

    /**
     * 检查题数限制
     *
     * @param questionCount 题目数量
     * @return 是否满足条件
     */
    private boolean checkQuestionLimit(int questionCount) {
        // 第6-9题直接返回false
        if (questionCount >= 6 && questionCount <= 9) {
            // Counts 6 to 9 never trigger and leave the stored counter unchanged.
            return false;
        }

        // 根据不同阶段计算取余
        int moduloValue;
        // The modulus widens with the count. For example, 27 gives 7, 136 gives (136-30)%50 = 6,
        // and 587 gives (587-80)%100 = 7, all inside the 6 to 9 window.
        if (questionCount < 90) {
            moduloValue = questionCount % 20;
        } else if (questionCount < 500) {
            moduloValue = (questionCount - 30) % 50;
        } else {
            moduloValue = (questionCount - 80) % 100;
        }

        // Persisted streak of calls that landed in the window, shared across helper instances
        // through AnswerPrefs.
        int answerTotal = AnswerPrefs.getInstance().getRedPacketRainAnswerTotal();

        // 检查是否在目标范围内（6-9）
        if (moduloValue >= 6 && moduloValue <= 9) {
            // 更新计数
            answerTotal++;

            // 检查次数限制
            if (answerTotal > 2) {
                // Fires on the third hit in a row (0 to 1, 2, then 3). Storing -2 means the next
                // firing needs five more hits in a row: -1, 0, 1, 2, 3.
                AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(-2);
                return true;
            }

            AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(answerTotal);
        } else {
            // 不满足条件，重置计数
            if (answerTotal != 0) {
                // Any miss resets the streak. The write is skipped when it is already 0.
                AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(0);
            }
        }

        return false;
    }

    /**
     * 检查红包限制
     *
     * @param questionCount 题目数量
     * @return 是否满足条件
     */
    private boolean checkRedPacketLimit(int questionCount) {
        int redPacketCount = AnswerPrefs.getInstance().getRandomRedPacket();
        // Uses a fixed modulus of 20 at every count, unlike checkQuestionLimit.
        int moduloValue = questionCount % 20;

        // The window is 16 to 19. For example, 36 % 20 = 16.
        if (moduloValue >= 16 && moduloValue <= 19) {
            redPacketCount++;

            // 检查次数限制
            if (redPacketCount > 2) {
                // Same streak rule as the question check: the third hit fires, then -2 means five
                // more hits for the next one.
                AnswerPrefs.getInstance().setRandomRedPacket(-2);
                return true;
            }
            AnswerPrefs.getInstance().setRandomRedPacket(redPacketCount);
        } else {
            // A miss writes 0 each time, even when the counter is already 0.
            AnswerPrefs.getInstance().setRandomRedPacket(0);
        }
        return false;
    }
}
