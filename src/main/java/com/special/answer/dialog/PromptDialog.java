/*
 * Shows the seven-day sign-in success dialog and formats cent amounts as yuan text.
 * showSevenDaySuccess picks the title and HTML description by totalDays (1 or 2), wires the
 * continue and close buttons to the listener, shows the dialog, and reports the show, continue and
 * close actions through reportSevenDayStat. formatMoney can also be used on its own without an
 * instance.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.utils.StringUtil;
import com.special.utils.TextFormatUtil;

import java.math.BigDecimal;

public class PromptDialog extends BaseDialog{

    public PromptDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showSevenDaySuccess(int totalDays, int reward, int dayNo, RewardActionListener listener) {
        View rootView = inflateView(R.layout.answer_dialog_seven_suc);

        StringBuilder temp = new StringBuilder();

        String title = "";
        Spanned des = null;
        TextView tvDes = rootView.findViewById(R.id.des);
        View close = rootView.findViewById(R.id.iv_close);

        // totalDays 1 shows the reward value as given, in large orange text. totalDays 2 passes it
        // through formatMoney, so it is treated as cents there.
        if (1 == totalDays) {
            title = getContext().getResources().getString(R.string.ans_seven_sign_up_title);
            temp.append("明日登录即可提现最高")
                    .append("<font color=#E7712A><big>").append(reward).append("</big></font>")
                    .append("元");
            tvDes.setTextSize(14);
            des = TextFormatUtil.fromHtml(temp.toString());
        } else if (2 == totalDays) {
            title = getContext().getResources().getString(R.string.ans_seven_lottery_cash_title);
            temp.append("<font color=#E7712A>").append(formatMoney(reward)).append("元</font>")
                    .append("现金奖励");
            tvDes.setTextSize(20);
            des = TextFormatUtil.fromHtml(temp.toString());
        }

        if (StringUtil.isEmpty(title) || des == null) {
            dismiss();
        }

        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(title);

        // R.id.des is looked up again, so this sets the text of the same view whose text size was
        // set above.
        TextView tvSubTitle = rootView.findViewById(R.id.des);
        tvSubTitle.setText(des);

        rootView.findViewById(R.id.continue_btn).setOnClickListener(view -> {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();

            reportSevenDayStat(2, totalDays, dayNo);
        });

        // Tapping anywhere on the root acts like the continue button, including its listener call
        // and report.
        rootView.setOnClickListener(v -> {
            rootView.findViewById(R.id.continue_btn).performClick();
        });

        // Close calls onConfirm while continue calls onDismiss. Callers depend on this pairing.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();

            reportSevenDayStat(3, totalDays, dayNo);
        });

        setContentView(rootView);
        show();

        reportSevenDayStat(1, totalDays, dayNo);
    }

    /**
     * 金额展示格式化（分转元）
     * 整元时无小数位，整角时保留1位小数，其余保留2位小数
     *
     * @param coins 分
     * @return 元
     */
    public static String formatMoney(int coins) {
        // The amount goes through a double before BigDecimal. Scale follows the cents: 200 gives
        // "2", 150 gives "1.5", and 123 gives 1.229… rounded to "1.23".
        BigDecimal bigCents = new BigDecimal(coins / 100.0);
        // 舍入模式：HALF_DOWN
        int tag = BigDecimal.ROUND_HALF_DOWN;

        if (coins % 100 == 0) {
            // 保留0位小数
            bigCents = bigCents.setScale(0, tag);
        } else if (coins % 10 == 0) {
            // 保留1位小数
            bigCents = bigCents.setScale(1, tag);
        } else {
            // 保留2位小数
            bigCents = bigCents.setScale(2, tag);
        }
        return bigCents.toString();
    }

    private void reportSevenDayStat(int action, int totalDays, int dayNo) {
        // action is 1 for show, 2 for continue and 3 for close. totalDays 1 gives day 2, with
        // state 1 on dayNo 1, state 3 on dayNo 5, and otherwise 0. totalDays 2 gives state 5 and
        // day 5. Any other value gives state 0 and day 0.
        int state = 0;
        int day = 2;
        if (1 == totalDays) {
            if (dayNo == 1) {
                state = 1;
            } else if (dayNo == 5) {
                state = 3;
            }
        } else if (2 == totalDays) {
            state = 5;
            day = 5;
        } else {
            day = 0;
        }
        WithdrawTaskReport.reportTask(action, state, day);
    }
}
