/*
 * Shows the seven-day withdraw task dialog in one of four variants chosen by type.
 * showSevenDayWithdraw adds a scrolling WithdrawListView and fills the header image, title and
 * description for the type. It wires close to the listener and the withdraw button to a
 * type-specific toast, then shows the dialog. reportWithdrawStat reports each action, and dismiss
 * also stops the list scrolling.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.view.withdraw.WithdrawListView;
import com.special.utils.StringUtil;
import com.special.utils.TextFormatUtil;
import com.special.utils.ToastUtils;

/**
 * 七天提现任务弹窗
 */
public class RewardDialog extends BaseDialog {

    private WithdrawListView withdrawList;

    public RewardDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showSevenDayWithdraw(int type, int totalRewardNum, int rewardNum, RewardActionListener listener) {
        View rootView = inflateView(R.layout.answer_dialog_seven_withdraw);

        ImageView ivHeadTitle = rootView.findViewById(R.id.iv_head_title);
        TextView tvTitle = rootView.findViewById(R.id.title);
        TextView tvDes = rootView.findViewById(R.id.des);
        TextView tvWithdraw = rootView.findViewById(R.id.tv_withdraw);
        View close = rootView.findViewById(R.id.iv_close);
        FrameLayout rootContainer = rootView.findViewById(R.id.layout_container);

        // A new list view is created and added on every call and kept in the field, so dismiss can
        // stop its scrolling.
        withdrawList = new WithdrawListView(getContext());
        rootContainer.addView(withdrawList);

        String title = "";
        String des = "";
        Spanned none = null;
        int headRes = 0;

        // Type 1 uses a plain title string. Types 2–4 leave title empty and put an HTML title,
        // with totalRewardNum in it, in none.
        if (1 == type) {
            headRes = R.drawable.ans_seven_withdraw_tomorrow;
            title = getContext().getResources().getString(R.string.ans_seven_withdraw_tomorrow);
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_done);
        } else if (2 == type) {
            headRes = R.drawable.ans_seven_withdraw_done;
            none = TextFormatUtil.fromHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_right_num, totalRewardNum));
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_right_num_tips, totalRewardNum - rewardNum);
        } else if (3 == type) {
            headRes = R.drawable.ans_seven_withdraw_tomorrow;
            none = TextFormatUtil.fromHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_num, totalRewardNum));
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_num_tips);
        } else if (4 == type) {
            headRes = R.drawable.ans_seven_withdraw_tomorrow;
            none = TextFormatUtil.fromHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_num, totalRewardNum));
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_num_tips);
        }

        if (headRes == 0 || StringUtil.isEmpty(des)) {
            dismiss();
        }

        // A plain title wins, then the HTML title, then an empty string.
        tvTitle.setText(StringUtil.isEmpty(title) ? none == null ? "" : none : title);

        tvDes.setText(des);

        ivHeadTitle.setImageResource(headRes);

        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();

            reportWithdrawStat(3, type);
        });

        // The withdraw button only shows a toast and reports; it neither dismisses nor calls the
        // listener. Types 2–4 show the remaining count. For example, total 7 and reward 3 gives 4.
        tvWithdraw.setOnClickListener(v -> {
            if (1 == type) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_tomorrow));
            } else if (2 == type) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_right_num_direct_tips, totalRewardNum - rewardNum));
            } else if (3 == type) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_direct_tips, totalRewardNum - rewardNum));
            } else if (4 == type) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_tips, totalRewardNum - rewardNum));
            }
            reportWithdrawStat(2, type);
        });

        setContentView(rootView);
        show();

        reportWithdrawStat(1, type);
    }

    /**
     * The list's scrolling is stopped after the dialog closes, whichever button closed it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        withdrawList.stopScroll();
    }

    private void reportWithdrawStat(int action, int state) {
        // Types map to reported values: 1 gives 4; 2 gives 1 when the previous task action is 6
        // and otherwise 2; 3 gives 3; 4 gives 1; anything else gives 0. The last argument is
        // always 3.
        int nowState = SevenDayWithdrawTaskView.getPreAction();

        int value = 0;

        if (1 == state) {
            value = 4;
        } else if (2 == state) {
            if (nowState == 6) {
                value = 1;
            } else {
                value = 2;
            }
        } else if (3 == state) {
            value = 3;
        } else if (4 == state) {
            value = 1;
        }

        WithdrawTaskReport.reportTask(action, value, 3);
    }
}
