/*
 * Shows a dialog offering a withdraw chance through a video. The reward text is placed into the
 * description resource and colored. Continue calls onDismiss and close calls onConfirm; both
 * dismiss the dialog, and each is reported along with the show itself.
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

public class WithdrawRewardDialog extends BaseDialog {

    public WithdrawRewardDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showWithdrawChanceVideo(String reward, RewardActionListener listener) {
        View rootView = inflateView(R.layout.answer_withdraw_chance_video_dialog);

        String continueBtnText = getContext().getResources().getString(R.string.dialog_withdraw_title);
        String des =  getContext().getResources().getString(R.string.dialog_withdraw_des, reward);

        // Colors the first place the reward text appears in the description. If the template's own
        // text contains those characters earlier, that earlier span is colored instead. reward
        // must be non-null because its length is read.
        int moneyStart = des.indexOf(reward);
        int moneyEnd = moneyStart + reward.length();
        int color = getContext().getResources().getColor(R.color.color_FFF88D1C);

        TextView title = rootView.findViewById(R.id.title);
        title.setText(continueBtnText);

        TextView tvDes = rootView.findViewById(R.id.des);
        tvDes.setText(StringUtils.createColorSpan(des, moneyStart, moneyEnd, color));

        TextView continueBtn = rootView.findViewById(R.id.continue_btn);
        rootView.findViewById(R.id.continue_btn).setOnClickListener(view -> {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();

            RewardPopReport.reportRewardPop((byte) 7);
        });

        View close = rootView.findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        // The close button is made visible here, so the user can leave through onConfirm as well
        // as through continue.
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
