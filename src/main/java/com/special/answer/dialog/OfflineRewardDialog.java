/*
 * Decides whether to offer an offline red packet after an absence and drives that flow to the end.
 * requestOfflineRed passes several feature and guide gates, turns the absence length into a level
 * and asks the server for a packet. If the server allows it, showRedPacket opens the welcome-back
 * dialog. Its buttons either play a reward ad or collect directly, and both paths end in
 * sendRedPacket. On success, sendRedPacket opens a result dialog that publishes the new balance
 * through AnswerLiveStore when it closes.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.RandomPlayReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.util.CentsFormatter;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.OfflineRedResponse;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;
import com.special.utils.TextFormatUtil;
import com.special.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

public class OfflineRewardDialog extends BaseDialog {
    private TextView redNumView;
    private TextView redValueView;

    public OfflineRewardDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * redNum is the level from calcRedLevel and redValue is the server's money value. The listener
     * decides what each button outcome sends to the server.
     */
    public void showWelcomeBack(int redNum, int redValue, ViewStateListener listener) {
        View view = inflateView(R.layout.answer_dialog_welcome_back);
        redNumView = view.findViewById(R.id.tv_back_red_num);
        redValueView = view.findViewById(R.id.tv_back_red_value);

        // Dismisses first, then plays the reward ad. The ad callbacks reach the listener through
        // showAdForReward.
        view.findViewById(R.id.btn_back_reward).setOnClickListener(v -> {
            dismissIfShowing();
            showAdForReward(listener);

            RandomPlayReport.reportRandomPlay((byte) 14);
        });
        // Collects without an ad. listener.onShow is the path that sends result 0 in
        // showRedPacket.
        view.findViewById(R.id.tv_back_receive).setOnClickListener(v -> {
            dismissIfShowing();
            listener.onShow();

            RandomPlayReport.reportRandomPlay((byte) 15);
        });
        // Closing only dismisses and reports. No listener method runs, so nothing is sent to the
        // server.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismissIfShowing();

            RandomPlayReport.reportRandomPlay((byte) 16);
        });
        refreshRedText(redNum, redValue);
        setContentView(view);
        super.show();
        // Prefs are updated only after show() returns, so they reflect a dialog that was actually
        // put on screen.
        AnswerPrefs.getInstance().setEnterHomeTime(System.currentTimeMillis());
        AnswerPrefs.getInstance().incrementRandomPlayTimes(5);

        RandomPlayReport.reportRandomPlay((byte) 13);
    }

    /**
     * Skips the update when the views were not found in the inflated layout. The HTML strings let
     * the resources style the numbers.
     */
    private void refreshRedText(int redNum, int redValue) {
        if (redNumView != null && redValueView != null) {
            Spanned redNumDesc = TextFormatUtil.fromHtml(getContext().getString(R.string.ans_back_red_num, redNum));
            Spanned redValueDesc = TextFormatUtil.fromHtml(getContext().getString(R.string.ans_back_red_value, CentsFormatter.formatCents(redValue)));
            redNumView.setText(redNumDesc);
            redValueView.setText(redValueDesc);
        }
    }

    /**
     * 播放激励视频广告
     */
    protected void showAdForReward(ViewStateListener listener) {
        // Every ad outcome ends in onVisibilityChanged, so the flow continues even when no ad
        // plays.
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onNoAd() {
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                if (listener != null) {
                    // 广告不能正常播放 当做做完处理 不影响流程
                    listener.onVisibilityChanged(false);
                }
            }

            // shown is forwarded, but the listener built in showRedPacket ignores it and always
            // sends result 1.
            @Override
            public void onFinished(boolean shown) {
                if(listener != null) {
                    listener.onVisibilityChanged(shown);
                }
            }
        }, (byte) 28);
    }

    /**
     * Errors from dismiss are caught and printed, so the click still goes on to the ad or the
     * listener call.
     */
    private void dismissIfShowing() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求离线红包，满足条件时弹出红包弹窗
     */
    public void requestOfflineRed(long intervalTime) {
        // Each gate returns quietly, so a call that fails any of them shows nothing and makes no
        // request.
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        if (!AnswerCloudConfig.isRandomPlayEnabled()) {
            return;
        }
        // While the timer stage is at most 2 and the results pop is enabled, both hand-guide types
        // 1 and 2 must be set, or the request is skipped.
        if (StepReportTimer.getInstance().stage <= 2 && AnswerCloudConfig.isResultsPopShown()) {
            if (!(AnswerPrefs.getInstance().isHandGuideType(1)
                    && AnswerPrefs.getInstance().isHandGuideType(2))) {
                return;
            }
        }
        // 间隔不足3秒不处理
        if (intervalTime < 3000L) {
            return;
        }
        // The level, not the raw interval, is what the server receives and what the dialog shows
        // as the packet count.
        int online = calcRedLevel(intervalTime);
        if (online <= 0) {
            return;
        }
        // 请求离线红包数据，成功后弹出红包弹窗
        ApiClient.getInstance().reportOfflineRed(online, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                handleOfflineRed((OfflineRedResponse) response);
            }

            @Override
            public void onRequestFail(int code, String msg) {

            }

            public void handleOfflineRed(OfflineRedResponse response) {
                if (response == null || response.data == null) {
                    return;
                }
                OfflineRedResponse.DataBean data = response.data;
                // 0: 可再弹, 1: 不可再弹了
                if (data.is_complete == 1) {
                    return;
                }
                // Runs in the request callback, so the dialog opens only after the server replies
                // and only when is_complete is not 1.
                showRedPacket(online, data.money, data.event_type);
            }
        });
    }

    /**
     * 弹窗展示离线红包
     *
     * @param online 在线时长档位
     */
    private void showRedPacket(int online, final int money, final int eventType) {
        // Maps the dialog's outcomes to results: a direct collect sends 0, and any ad outcome
        // sends 1 with the same money and event type.
        showWelcomeBack(online, money, new ViewStateListener() {
            @Override
            public void onShow() {
                sendRedPacket(money, eventType, 0);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                sendRedPacket(money, eventType, 1);
            }

            @Override
            public void onHide() {
            }
        });
    }

    private void sendRedPacket(final int money, final int eventType, final int result) {
        if (activity == null) {
            return;
        }
        // A failed request is ignored, so the user sees no result dialog.
        ApiClient.getInstance().sendRedPacket(eventType, money, result, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                handleSendRedPacket((SendRedPacketResponse) response);
            }

            @Override
            public void onRequestFail(int code, String msg) {

            }

            public void handleSendRedPacket(SendRedPacketResponse response) {
                if (response != null) {
                    RedPacketResultDialog resultDialog = new RedPacketResultDialog(activity);
                    // The balance is posted only when the result dialog closes, so observers of
                    // valueLiveData update after the user leaves it.
                    resultDialog.setOnDismissListener(dialog -> {
                        int balance = response.balance;
                        AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(balance));
                    });
                    resultDialog.showResult(money);
                }
            }
        });
    }

    /**
     * 计算在线时长对应的档位
     *
     * @param online 在线时长(ms)
     * @return 档位
     */
    private int calcRedLevel(long online) {
        int level = 0;
        // Whole minutes, truncated. For example, 5 min 59 s gives 5 and level 1; 20 min gives
        // level 2; 45 min gives level 3.
        int onlineMinuteTime = (int) (online / TimeUnit.MINUTES.toMillis(1));
        if (onlineMinuteTime >= 0 && onlineMinuteTime <= 5) {
            level = 1;
        } else if (onlineMinuteTime <= 30) {
            level = 2;
        } else if (onlineMinuteTime <= 60) {
            level = 3;
        } else {
            // Above an hour, the level is 3 plus whole hours. For example, 150 min gives 3 + 2 =
            // 5, and 10 hours gives 13, which is capped to 10 below.
            int incrementalLevel = (int) (online / TimeUnit.HOURS.toMillis(1));
            level = 3 + incrementalLevel;
        }
        if (level > 10) {
            level = 10;
        }
        return level;
    }
}
