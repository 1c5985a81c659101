/*
 * Shows a dialog with the current withdrawable amount. withdrawMoney is placed into the
 * description and that text is colored. The continue button gets its label from a resource and
 * calls onDismiss, while the visible close button calls onConfirm. Both dismiss the dialog, and
 * each is reported with the same codes as WithdrawRewardDialog.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.utils.StringUtils;

public class WithdrawTipDialog extends BaseDialog{

    public WithdrawTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showAddNewCash(String withdrawMoney, RewardActionListener listener) {
        View rootView = inflateView(R.layout.answer_lottery_add_new);

        String sureBtnText = getContext().getResources().getString(R.string.dialog_withdraw_btn);
        String title =  getContext().getResources().getString(R.string.ans_dialog_current_money_msg);
        String des =  getContext().getResources().getString(R.string.dialog_current_withdraw_money, withdrawMoney);

        // Colors the first place withdrawMoney appears in the formatted text. withdrawMoney must
        // be non-null because its length is read.
        int moneyStart = des.indexOf(withdrawMoney);
        int moneyEnd = moneyStart + withdrawMoney.length();
        int color = getContext().getResources().getColor(R.color.color_FF3535);

        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(title);

        TextView tvDes = rootView.findViewById(R.id.des);
        tvDes.setText(StringUtils.createColorSpan(des, moneyStart, moneyEnd, color));

        TextView continueBtn = rootView.findViewById(R.id.continue_btn);
        continueBtn.setText(sureBtnText);
        rootView.findViewById(R.id.continue_btn).setOnClickListener(view -> {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();

            RewardPopReport.reportRewardPop((byte) 7);
        });

        View close = rootView.findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        // Close calls onConfirm and continue calls onDismiss, the same pairing the other withdraw
        // dialogs use.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();

            RewardPopReport.reportRewardPop((byte) 8);
        });

        setContentView(rootView);
        show();

        RewardPopReport.reportRewardPop((byte) 6);
    }
}
