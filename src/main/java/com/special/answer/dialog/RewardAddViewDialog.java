/*
 * Shows a RewardAddView bound to an amount, coins and rewardType; rewardType also serves as the
 * current answer count. The reward button closes the dialog, plays a doubling ad whose source
 * comes from toStatusCode, and calls listener.onHide(). The next link either plays an ad, when
 * QuestionAdScheduler asks for one, or checks two persisted streak counters that can open a popup
 * through PopupManager. When an ad appears, certain counts get a forecast toast and the
 * scheduler's answer gap is reset.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.PopupManager;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.RewardToastFactory;
import com.special.answer.reward.ad.QuestionAdScheduler;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.reward.view.RewardAddView;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

/**
 * 奖励弹窗，可看广告领取翻倍奖励
 */

public class RewardAddViewDialog extends BaseDialog {
    /**
     * Shared by both button handlers and the ad callbacks. Null is tolerated, but then the next
     * link does nothing beyond closing the dialog and reporting.
     */
    private ViewStateListener listener;

    /**
     * 奖励类型
     */
    private int rewardType;

    public RewardAddViewDialog(@NonNull Activity context) {
        super(context);
    }

    public void showRewardAddView(final int amount, final int coins, final int rewardType, ViewStateListener listener, final View.OnClickListener doubleRewardListener) {
        if (!FeatureSwitch.isEnabled()) {
            if (listener != null) {
                listener.onShow();
            }
            return;
        }
        this.listener = listener;
        this.rewardType = rewardType;

        View view = LayoutInflater.from(activity).inflate(R.layout.answer_dialog_reward_add, null);
        RewardAddView rewardAddView = view.findViewById(R.id.reward_add_view);
        View btnReward = rewardAddView.findViewById(R.id.btn_reward_add);
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAddViewDialog.this.dismiss();
                // onHide runs right after the ad is requested, before any ad callback.
                showDoubleRewardAd(toStatusCode(rewardType));
                if (listener != null) {
                    listener.onHide();
                }
                RewardPopReport.reportRewardPop((byte) 4);
            }
        });

        View btnNext = rewardAddView.findViewById(R.id.tv_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAddViewDialog.this.dismiss();
                if (RewardAddViewDialog.this.listener != null) {
                    // When the scheduler asks for an ad, source 2 is used and onShow is not called
                    // here; the ad callbacks notify the listener instead.
                    if (QuestionAdScheduler.shouldShowAd(rewardType)) {
                        showDoubleRewardAd((byte) 2);
                    } else {
                        checkRewardConditions();
                        RewardAddViewDialog.this.listener.onShow();
                    }
                }
                RewardPopReport.reportRewardPop((byte) 5);
            }
        });

        rewardAddView.bindReward(amount, coins, rewardType);
        setContentView(view);
        show();
        RewardPopReport.reportRewardPop((byte) 3);
    }

    /**
     * 根据答题数判断是否弹出题数弹窗或随机红包弹窗
     */
    private void checkRewardConditions() {
        // rewardType doubles as the number of answers given.
        int rewardAnsCount = rewardType;

        // The question check takes priority: when it fires, the red packet check and its counter
        // are skipped this time.
        boolean addMaskPop = checkQuestionCondition(rewardAnsCount);
        if (addMaskPop) {
            Logger.d("题数满足条件");
            PopupManager.getInstance().show(activity, 1, 3, 1);
            return;
        }

        boolean showRedMask = checkRedPacketCondition(rewardAnsCount);
        if (showRedMask) {
            Logger.d("随机红包满足条件");
            PopupManager.getInstance().show(activity, 2, 5, 0);
        }
    }

    /**
     * 每阶段新增容错
     */
    private boolean checkQuestionCondition(int rewardAnsCount) {
        // Counts 6 to 9 return at once without touching the stored streak.
        if (rewardAnsCount >= 6 && rewardAnsCount <= 9) {
            return false;
        }
        // The index restarts every 20 answers below 90, every 50 from 90 up to 499 with an offset
        // of 30, and every 100 after that with an offset of 80. For example, 86 gives 6, 120 gives
        // 40 and 586 gives 6.
        int index;
        if (rewardAnsCount < 90) {
            index = rewardAnsCount % 20;
        } else if (rewardAnsCount < 500) {
            index = (rewardAnsCount - 30) % 50;
        } else {
            index = (rewardAnsCount - 80) % 100;
        }

        // The stored streak grows on each count whose index is 6 to 9 and fires once it passes 2,
        // then restarts at -2. So the first firing takes three such counts and each later one
        // takes five. Any other index resets the streak to 0.
        int total = AnswerPrefs.getInstance().getRedPacketRainAnswerTotal();
        if (index >= 6 && index <= 9) {
            total++;
            if (total > 2) {
                AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(-2);
                return true;
            } else {
                AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(total);
            }

        } else {
            if (total != 0) {
                AnswerPrefs.getInstance().setRedPacketRainAnswerTotal(0);
            }
        }
        return false;
    }

    /**
     * Uses the same streak scheme on its own counter, for counts whose remainder mod 20 is 16 to
     * 19 (for example, 37 gives 17). Outside that window the counter is written back to 0 every
     * time.
     */
    private boolean checkRedPacketCondition(int rewardAnsCount) {
        //红包逻辑
        int redPacketTotal = AnswerPrefs.getInstance().getRandomRedPacket();
        int num = rewardAnsCount % 20;
        if (num >= 16 && num <= 19) {
            redPacketTotal++;
            if (redPacketTotal > 2) {
                AnswerPrefs.getInstance().setRandomRedPacket(-2);
                return true;
            } else {
                AnswerPrefs.getInstance().setRandomRedPacket(redPacketTotal);
            }
        } else {
            AnswerPrefs.getInstance().setRandomRedPacket(0);
        }
        return false;
    }

    /**
     * 弹出翻倍广告
     */
    private void showDoubleRewardAd(final byte sourceType) {
        // Type 1 plays no ad and reports false straight away.
        if (rewardType == 1) {
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
        } else {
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
                    // The reward is granted and the gap reset as soon as the ad appears, whether
                    // or not it is watched to the end.
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                    // 展示完成直接给奖励
                    grantRewardItem(rewardType);
                    // 广告展示后重置计数
                    QuestionAdScheduler.resetAnswerGap();
                }

                @Override
                public void onFinished(boolean complete) {
                    if (listener != null) {
                        listener.onVisibilityChanged(complete);
                    }
                }
            }, sourceType);
        }
    }

    /**
     * Only counts 5, 10, 15, 20 and 25 map to a nonzero type; any other count shows no toast.
     */
    private void grantRewardItem(int rewardType) {
        int type = 0;
        switch (rewardType) {
            case 5:
                type = 50;
                break;
            case 10:
                type = 46;
                break;
            case 15:
                type = 43;
                break;
            case 20:
                type = 39;
                break;
            case 25:
                type = 36;
                break;
            default:
        }
        if (type != 0) {
            RewardToastFactory.makeForecastToast(type, 300);
        }
    }

    /**
     * Maps -2 to 10, -1 to 7 and any other value to 1. The result is the ad source that the reward
     * button passes.
     */
    private byte toStatusCode(int r) {
        switch (r) {
            case -2:
                return 10;
            case -1:
                return 7;
            default:
                return 1;
        }
    }


}
