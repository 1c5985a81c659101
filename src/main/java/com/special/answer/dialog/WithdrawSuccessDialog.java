/*
 * Shows the withdraw-success dialog with a reward chosen from price by calcRewardByCount. The
 * result is placed into the description. The close button is hidden, so continue, or a tap
 * anywhere on the root, is the only way out: it calls onDismiss, reports and dismisses.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.callback.RewardActionListener;

/**
 * 提现成功弹窗
 **/
public class WithdrawSuccessDialog extends BaseDialog {

    public WithdrawSuccessDialog(@NonNull Activity activity) {
        super(activity);
    }
    
    public void showWithdrawSuccess(int price, RewardActionListener listener) {
        int reward = calcRewardByCount(price);

        View rootView = inflateView(R.layout.answer_lottery_add);

        String sureBtnText = getContext().getResources().getString(R.string.go_answer_question);
        String title =  getContext().getResources().getString(R.string.dialog_withdraw_suc_title);
        String des =  getContext().getResources().getString(R.string.dialog_withdraw_suc_desc, String.valueOf(reward));

        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(title);

        TextView tvDes = rootView.findViewById(R.id.des);
        tvDes.setText(des);

        TextView tvSure = rootView.findViewById(R.id.continue_btn);
        tvSure.setText(sureBtnText);

        rootView.findViewById(R.id.continue_btn).setOnClickListener(view -> {
            if (listener != null) {
                listener.onDismiss();
            }
            RewardPopReport.reportRewardPop((byte) 13);
            dismiss();
        });

        // A tap anywhere on the root triggers the continue button, since close is hidden below.
        rootView.setOnClickListener(v -> {
            rootView.findViewById(R.id.continue_btn).performClick();
        });

        View close = rootView.findViewById(R.id.iv_close);
        close.setVisibility(View.GONE);

        setContentView(rootView);
        show();

        RewardPopReport.reportRewardPop((byte) 12);
    }

    /**
     * Step table with inclusive upper bounds: up to 5 gives 50, up to 10 gives 46, up to 15 gives
     * 43, up to 20 gives 39, up to 25 gives 36, and above 25 gives 32. For example, 12 gives 43.
     * Zero and negative counts fall in the first step.
     */
    private int calcRewardByCount(int count) {
        int reward;

        if (count <= 5) {
            reward = 50;
        } else if (count <= 10) {
            reward = 46;
        } else if (count <= 15) {
            reward = 43;
        } else if (count <= 20) {
            reward = 39;
        } else if (count <= 25) {
            reward = 36;
        } else {
            reward = 32;
        }

        return reward;
    }
}
