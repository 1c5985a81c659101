/*
 * Shows a reward amount, held in cents and printed in yuan, in a dialog whose button and reports
 * depend on rewardType. Types 1, 3 and 5 offer a rewarded video. A completed video calls
 * showRewardAd again on the same instance with the follow-up type 2, 4 or 6; for type 3 the amount
 * is doubled. Types 2, 4 and 6 show a continue button that only notifies the listener.
 * showRewardProgress is a second entry: it shows a loading box for three seconds and then plays
 * the video directly. When the feature switch is off, either entry just calls listener.onShow().
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.CashGroupReport;
import com.special.answer.report.RandomCashReport;
import com.special.answer.report.ScratchReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.gamebase.ui.progress.ProgressDialogHelper;
import com.special.utils.ToastUtils;

/**
 * 广告奖励弹窗
 */

public class RewardAdDialog extends BaseDialog {
    /**
     * 奖励获得类型
     */
    private int rewardType = 1; //1为正常答题奖励
    /**
     * Set by each entry call while the feature is on. The follow-up dialog for type 3 receives it
     * doubled, so 200 becomes 400 and is shown as "+4.00元".
     */
    private int amount; // 正常答题奖励/最大奖励，单位分
    /**
     * Receives onShow when the feature is off or next is tapped, and onVisibilityChanged for ad
     * outcomes and for the continue button, which passes true.
     */
    private ViewStateListener listener;
    private Activity activity;
    /**
     * Passed to every report; RandomCashReport receives it cast to a byte as its source.
     */
    private int requestId;
    private TextView coinText;
    private Button rewardButton;
    private TextView nextText;

    public RewardAdDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * 展示观看广告后翻倍结果的弹窗
     */
    public void showRewardAd(int requestId, int amount, int rewardType, ViewStateListener listener) {
        if (!FeatureSwitch.isEnabled()) {
            if (listener != null) {
                listener.onShow();
            }
            return;
        }
        this.requestId = requestId;
        this.rewardType = rewardType;
        this.amount = amount;
        this.listener = listener;
        // A new view is inflated on every call, so the follow-up dialog after a video rebuilds the
        // button, the text and the timer for its new type.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_dialog_reward_add_ad, null);
        coinText = view.findViewById(R.id.tv_add);//金额
        rewardButton = view.findViewById(R.id.btn_reward_add);//翻倍按钮
        nextText = view.findViewById(R.id.tv_next);//继续答题
        // Types 1, 5 and 3 open a video with sources 11, 18 and 16. Every other type, including 2,
        // 4 and 6, calls onVisibilityChanged(true) and reports its continue click.
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAdDialog.this.dismiss();

                if (RewardAdDialog.this.rewardType == 1) {// 正常答题奖励 弹出视频窗口
                    showRewardVideo((byte) 11);
                    reportEvent((byte) 8);
                } else if (RewardAdDialog.this.rewardType == 5) { //现金组奖励
                    showRewardVideo((byte) 18);
                    CashGroupReport.reportCashGroup(requestId, (byte) 8, RewardAdDialog.this.amount);
                } else if (RewardAdDialog.this.rewardType == 3) { //财神大奖翻2倍
                    showRewardVideo((byte) 16);
                    new RandomCashReport().setAction((byte) 6).setSource((byte) requestId).report();
                } else {
                    if (RewardAdDialog.this.listener != null) {
                        RewardAdDialog.this.listener.onVisibilityChanged(true);
                    }
                    //type == 2 无倍数弹框，点击继续翻倍的
                    if (RewardAdDialog.this.rewardType == 4) {//红包 上报点击继续答题
                        new RandomCashReport().setAction((byte) 9).setSource((byte) requestId).setResultNum(RewardAdDialog.this.amount).report();
                    } else if (RewardAdDialog.this.rewardType == 6) {//现金组继续抢红包
                        CashGroupReport.reportCashGroup(requestId, (byte) 10, RewardAdDialog.this.amount);
                    } else {
                        reportEvent((byte) 7);
                    }
                }
            }
        });
        // Next closes the dialog with onShow for every type, but only type 1 reports the click.
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAdDialog.this.dismiss();
                if (RewardAdDialog.this.listener != null) {
                    RewardAdDialog.this.listener.onShow();
                }
                if (RewardAdDialog.this.rewardType == 1) {
                    reportEvent((byte) 7);
                }
            }
        });
        // Sets up the button for the type and reports the display. Types 2, 4 and 6 lose the
        // button icon and get continue text.
        if (rewardType == 2) {
            rewardButton.setCompoundDrawables(null, null, null, null);
            rewardButton.setText("继续刮卡");
            reportEvent((byte) 6);
        } else if (rewardType == 5) {
            CashGroupReport.reportCashGroup(requestId, (byte) 7, this.amount);

        } else if (rewardType == 6) {
            rewardButton.setCompoundDrawables(null, null, null, null);
            rewardButton.setText("继续抢红包");
            //上报继续抢红包弹窗
            CashGroupReport.reportCashGroup(requestId, (byte) 9, this.amount);
        } else if (rewardType == 3) {

        } else if (rewardType == 4) {//随机红包
            rewardButton.setCompoundDrawables(null, null, null, null);
            rewardButton.setText("继续答题");
            //上报继续答题 此时弹窗
            new RandomCashReport().setAction((byte) 8).setSource((byte) requestId).report();
        } else {
            reportEvent((byte) 6);
        }
        updateCoinText(amount);
        setContentView(view);
        if (!activity.isFinishing()) {
            show();
        }
    }

    /**
     * 展示看完视频开启大奖前加载的进度框
     */
    public void showRewardProgress(int requestId, int amount, int rewardType, ViewStateListener listener) {
        // Stores the same state as showRewardAd, so the video callbacks chain into the right
        // follow-up dialog, but shows no reward view first.
        if (!FeatureSwitch.isEnabled()) {
            if (listener != null) {
                listener.onShow();
            }
            return;
        }
        this.requestId = requestId;
        this.rewardType = rewardType;
        this.amount = amount;
        this.listener = listener;
        final ProgressDialogHelper progressHelper = new ProgressDialogHelper();
        if (rewardType == 1) {
            progressHelper.setText("大奖疯狂开启中\n视频同样精彩~");
        }
        progressHelper.show(activity);
        // After 3000 ms the video starts, with source 11 for type 1 and 17 otherwise, and only
        // then is the progress box dismissed. rewardType here is the parameter, not the field.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (rewardType == 1) {// 弹出视频窗口
                    showRewardVideo((byte) 11);
                } else {
                    // 视频广告
                    showRewardVideo((byte) 17);
                }
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
            }
        }.start();
    }


    //展示奖励金额，部分类型延迟显示继续按钮
    private void updateCoinText(int amount) {
        //设置金额文本
        String text = "+" + String.format("%.2f", amount / 100.0) + "元";
        coinText.setText(text);

        // Only the types with a video button get the delayed next link; types 2, 4 and 6 leave it
        // as the layout sets it.
        if (rewardType == 1 || rewardType == 3 || rewardType == 5) {
            startNextButtonTimer();
        }

    }

    private void startNextButtonTimer() {
        // Reveals and enables the next link once, after 3000 ms; the ticks do nothing.
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nextText.setVisibility(View.VISIBLE);
                nextText.setClickable(true);
            }
        };
        timer.start();
    }


    private void showRewardVideo(final byte sourceType) {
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
                // Type 1 promises a reward; other types promise a doubled reward.
                if (rewardType == 1) {
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得奖励", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished(boolean complete) {
                // A completed video chains into a follow-up dialog: type 1 leads to 2, type 5 to
                // 6, and type 3 to 4 with the amount doubled. Any other case, including a video
                // that was not completed, passes the completion flag to the listener.
                if (complete && rewardType == 1) { //观看广告翻倍
                    //显示翻倍弹窗
                    showRewardAd(requestId, amount, 2, listener);
                } else if (complete && rewardType == 5) {//现金组观看广告
                    //显示现金组继续弹窗
                    showRewardAd(requestId, amount, 6, listener);
                } else if (complete && rewardType == 3) {
                    //显示翻倍弹窗
                    showRewardAd(requestId, amount * 2, 4, listener);
                } else {
                    if (listener != null) {
                        listener.onVisibilityChanged(complete);
                    }
                }
            }
        }, sourceType);
    }

    /**
     * 上报事件
     */
    private void reportEvent(byte actionType) {
        // Sends the scratch report with the current requestId and amount, which are the values set
        // by the latest entry call.
        ScratchReport.reportScratch(requestId, actionType, amount);
    }

}
