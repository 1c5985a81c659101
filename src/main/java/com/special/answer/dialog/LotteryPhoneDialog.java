/*
 * Shows a lottery popup describing the phone reward for the given number of days and offers a
 * rewarded ad. The continue button, or a tap anywhere on the popup, reports, starts the ad and
 * dismisses. The close icon only reports and dismisses. Ad results reach the caller through the
 * stored listener's onVisibilityChanged(), and the popup's display also sends a report. Every
 * report reads the task id and status from debrisBean, so it must not be null.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.LotteryReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.utils.ToastUtils;
import com.special.utils.TextFormatUtil;

public class LotteryPhoneDialog extends BaseDialog {
    /**
     * Stored by showPhoneDialog() and read later by the ad callbacks, which check it for null.
     */
    private ViewStateListener listener;


    public LotteryPhoneDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showPhoneDialog(int days, ViewStateListener listener, byte source, int sourceIdx, CollectDebrisResponse.DebrisBean debrisBean) {
        this.listener = listener;

        View view = inflateView(R.layout.answer_dialog_lottery_phone);

        // The days value is formatted into the string resource, whose HTML markup is then rendered
        // by TextFormatUtil.fromHtml.
        String des = getContext().getResources().getString(R.string.lottery_phone_desc, days);

        ((TextView) view.findViewById(R.id.des)).setText(TextFormatUtil.fromHtml(des));

        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    LotteryReport.reportDetail(source, (byte)6, sourceIdx,debrisBean.taskId,debrisBean.getTaskStatus() );
                // The ad is requested before dismiss(); its outcome arrives later through the
                // listener, not through this dialog.
                showRewardAd((byte) 20);
                dismiss();
            }
        });
        //点击整个页面等同于点击继续按钮
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameter is the root view, so the lookup finds the continue button and
                // replays its click, including its report.
                view.findViewById(R.id.continue_btn).performClick();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryReport.reportDetail(source, (byte)7, sourceIdx,debrisBean.taskId,debrisBean.getTaskStatus() );
                dismiss();
            }
        });

        setContentView(view);
        show();
        LotteryReport.reportDetail(source, (byte)5, sourceIdx,debrisBean.taskId,debrisBean.getTaskStatus() );

    }

    private void showRewardAd(byte rewardType) {
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                // When no ad is available, a failure toast is shown and false goes to the
                // listener, the same value as an unfinished ad.
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }

            @Override
            public void onShown() {
                // This hint toast appears once the ad has started showing.
                Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(boolean isCompleted) {
                if (listener != null) {
                    listener.onVisibilityChanged(isCompleted);
                }
            }
        }, rewardType);
    }
}
