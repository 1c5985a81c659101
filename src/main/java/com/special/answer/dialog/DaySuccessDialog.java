/*
 * Shows the daily success message with the earned amount, given in cents, formatted by
 * CentsFormatter. Its button dismisses the dialog and, when the host is HomeActivity, switches to
 * the home tab.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.report.DailyRedReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.util.CentsFormatter;

public class DaySuccessDialog extends BaseDialog {
    public DaySuccessDialog(Activity activity) {
        super(activity);
    }

    public void showDaySuccess(int gold, RewardActionListener listener) {
        View view = inflateView(R.layout.answer_dialog_day_suc);
        TextView msg = (TextView) view.findViewById(R.id.title);
        TextView submit = (TextView) view.findViewById(R.id.tv_next);
        msg.setText(getContext().getResources().getString(R.string.ans_day_money, CentsFormatter.formatCents(gold)));
        submit.setOnClickListener(view1 -> {
            onDismissClicked(view1);
        });
        // A view holds a single click listener, so this one replaces the one set just above, and a
        // tap runs onGoHomeClicked().
        submit.setOnClickListener(view1 -> {
            onGoHomeClicked(view1);
        });
        setContentView(view);
        show();
        DailyRedReport.reportDailyRed((byte) 5);
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    private void onGoHomeClicked(View view) {
        dismiss();
        // The instanceof check also fails on null, so any other host only gets the dismissal.
        if( activity != null && activity instanceof HomeActivity ) {
            ((HomeActivity) activity).switchToHomeTab();
        }
    }
}
