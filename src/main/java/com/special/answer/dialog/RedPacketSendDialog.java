/*
 * Shows one layout in one of three modes chosen by dialogType. Mode 1 offers a red packet that can
 * be claimed faster through a video or saved up, mode 2 shows the result after sending, and mode 3
 * announces that all packets are saved and offers a withdrawal. showRedPacket stores the arguments
 * and lets bindViews toggle groups and texts for the mode. It then shows the dialog, raises
 * RedPacketManager's avoid-dialog flag, and counts and reports the display. Clicks go through
 * onClick to the listener as onResult or onDismissed, plus a report code, and each dismiss call
 * here goes through dismissDialog, which lowers the flag again.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.redPacket.upgrade.RedPacketManager;
import com.special.answer.report.RandomPlayReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.base.application.BaseApplication;
import com.special.utils.ToastUtils;
import com.special.utils.TextFormatUtil;

import java.util.Random;

/**
 * 红包攒钱类型或直接获得金额类型的弹窗实现
 */

public class RedPacketSendDialog extends BaseDialog implements View.OnClickListener {

    // 1 领红包弹窗  2 发送结果弹窗   3 提现弹窗
    private int dialogType;

    //红包金额，单位分
    private int rewardAmount;

    /**
     * May be null; each use of it is guarded.
     */
    private RedPacketDialogListener listener;

    public RedPacketSendDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * coin is read only in mode 2. rewardAmount, in cents, is read only in mode 1, where it fills
     * the money text and gates the normal button.
     */
    public void showRedPacket(int dialogType, int rewardAmount, int coin, RedPacketDialogListener listener) {
        this.dialogType = dialogType;
        this.rewardAmount = rewardAmount;
        this.listener = listener;
        View view = inflateView(R.layout.ans_send_red_packet_dialog);
        bindViews(view, coin);

        setContentView(view);
        if (activity != null && !activity.isFinishing()) {
            super.show();
            // The flag is raised only when the dialog actually shows, yet saveDialogShown below
            // runs either way.
            RedPacketManager.getInstance().setAvoidDialogShowing(true);
        }
        saveDialogShown();
    }

    /**
     * Any value other than 2 or 3 binds the claim mode. An exception while binding is printed and
     * swallowed, so the view can end up partly bound and still be shown.
     */
    private void bindViews(View view, int coin) {
        view.findViewById(R.id.iv_send_rp_close).setOnClickListener(this);
        Group group = view.findViewById(R.id.group_send_rp_msg);
        Group reslutWithdrawGroup = view.findViewById(R.id.group_send_rp_result_withdraw);
        AppCompatTextView resultMsg = view.findViewById(R.id.tv_send_rp_result_msg); //发送结果
        AppCompatTextView content = view.findViewById(R.id.tv_send_rp_content); // 金额或者已发送多少个红包
        try {
            if (dialogType == 3) {// 所有红包攒完，提现弹窗
                group.setVisibility(View.GONE);
                resultMsg.setVisibility(View.GONE);
                reslutWithdrawGroup.setVisibility(View.VISIBLE);
                //随机金额，50~100
                int rand = new Random().nextInt(51) + 50;
                String contentText = BaseApplication.getContext().getResources().getString(R.string.dialog_send_red_packet_result_content, rand);
                content.setText(contentText);
                // Only this mode wires the view button, which onClick routes to onResult(false).
                view.findViewById(R.id.tv_send_rp_result_withdraw_btn).setOnClickListener(this);//立即查看

            } else if (dialogType == 2) {// 发送红包之后的结果
                group.setVisibility(View.GONE);
                resultMsg.setVisibility(View.VISIBLE);
                reslutWithdrawGroup.setVisibility(View.GONE);
                //随机金额，50~100
                int rand = new Random().nextInt(51) + 50;
                String contentText = BaseApplication.getContext().getResources().getString(R.string.dialog_send_red_packet_result_content, rand);
                content.setText(contentText);

                // The coin value, which RedPacketSender fills with the server's task count, is
                // formatted into a string that is parsed as HTML.
                String resultMsgText = BaseApplication.getContext().getResources()
                        .getString(R.string.dialog_send_red_packet_result_msg, coin);
                resultMsg.setText(TextFormatUtil.fromHtml(resultMsgText));
            } else {// 领红包
                group.setVisibility(View.VISIBLE);
                resultMsg.setVisibility(View.GONE);
                reslutWithdrawGroup.setVisibility(View.GONE);
                String contentText = BaseApplication.getContext().getResources().getString(R.string.dialog_send_red_packet_content);
                content.setText(TextFormatUtil.fromHtml(contentText));
                view.findViewById(R.id.ll_send_rp_video_btn).setOnClickListener(this);
                view.findViewById(R.id.tv_send_rp_normal).setOnClickListener(this);
                AppCompatTextView withdraw = view.findViewById(R.id.tv_send_rp_consume);
                // For example, 250 cents gives "2.50".
                String money = String.format("%.2f", rewardAmount / 100.0d);
                String withdrawText = BaseApplication.getContext().getResources().getString(R.string.dialog_current_withdraw_money, money);
                withdraw.setText(withdrawText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each ad outcome (no ad, or a video that ends completed or not) dismisses the dialog and
     * reports onResult(true). The byte 27 is the ad source code.
     */
    private void requestVideoReward() {
        RewardPopAdManager.showRewardAd(activity, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                dismissDialog();

                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFinished(boolean complete) {
                dismissDialog();

                if (listener != null) {
                    listener.onResult(true);
                }
            }
        }, (byte) 27);
    }


    @Override
    public void onClick(View v) {
        // Closing reports code 8 in mode 1 and code 12 in mode 3; mode 2 closes without a report.
        if (v.getId() == R.id.iv_send_rp_close) {
            dismissDialog();
            if (listener != null) {
                listener.onDismissed();
            }
            if (dialogType == 1) {
                //获得红包点击关闭
                RandomPlayReport.reportRandomPlay((byte) 8);
            } else if (dialogType == 3) {//领取提现关闭按钮
                RandomPlayReport.reportRandomPlay((byte) 12);
            }
        } else if (v.getId() == R.id.ll_send_rp_video_btn) {//点击看广告获得提升
            // The dialog stays up while the ad loads; the ad callbacks dismiss it.
            requestVideoReward();
            RandomPlayReport.reportRandomPlay((byte) 6);//点击的是领取红包弹窗按钮情况
        } else if (v.getId() == R.id.tv_send_rp_normal) {
            dismissDialog();
            // An amount above the timer's baseTime is refused with a toast and onDismissed; an
            // equal or lower amount goes on to onResult(false). With baseTime 200, 300 cents is
            // refused and 200 is accepted.
            if (rewardAmount > StepReportTimer.getInstance().baseTime) {
                ToastUtils.showToast(BaseApplication.getContext(),
                        "您还未满足财神条件哦，继续答题赚钱吧");
                if (listener != null) {
                    listener.onDismissed();
                }
            } else {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
            RandomPlayReport.reportRandomPlay((byte) 7);//点击的是继续攒红包的情况
        } else if (v.getId() == R.id.tv_send_rp_result_withdraw_btn) {
            dismissDialog();
            if (listener != null) {
                listener.onResult(false);
            }

            //立即查看
            RandomPlayReport.reportRandomPlay((byte) 11);
        }
    }

    private void dismissDialog() {
        // Lowered before the try, so the flag clears even when the dialog is not showing or
        // dismiss() throws.
        RedPacketManager.getInstance().setAvoidDialogShowing(false);
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each mode bumps its own persisted counter and sends its display code; unknown types count as
     * mode 1.
     */
    private void saveDialogShown() {
        if (dialogType == 2) { // 发送结果弹窗展示
            AnswerPrefs.getInstance().incrementRandomPlayTimes(2);
            RandomPlayReport.reportRandomPlay((byte) 9);
        } else if (dialogType == 3) {
            //提现弹窗
            AnswerPrefs.getInstance().incrementRandomPlayTimes(3);
            RandomPlayReport.reportRandomPlay((byte) 10);
        } else {//攒红包流程 立即领取或者直接继续攒
            AnswerPrefs.getInstance().incrementRandomPlayTimes(1);
            RandomPlayReport.reportRandomPlay((byte) 5);
        }
    }

    /**
     * fastApply is true only from the video path, and false from the normal and withdraw buttons.
     */
    public interface RedPacketDialogListener {
        void onResult(boolean fastApply);

        void onDismissed();
    }

}
