/*
 * Shows a dialog reporting the user's current correct-answer count, built from an HTML string
 * resource, and closes it when the start view is tapped. WithdrawTaskReport.reportTask is called
 * with (1, 1, 1) right after the dialog is shown and with (2, 1, 1) after the tap has notified the
 * listener and dismissed.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.utils.TextFormatUtil;

public class SevenSignupDialog extends BaseDialog {
    public SevenSignupDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showCorrectCount(int count, final RewardActionListener listener){
        View resultView = inflateView(R.layout.answer_dialog_seven_signup);

        TextView tvRight = resultView.findViewById(R.id.tv_right);
        // The count is substituted into the string resource first, and the result is then parsed
        // as HTML, so the resource's markup styles the number.
        String message = getContext().getResources().getString(R.string.ans_seven_current_right, count);
        tvRight.setText(TextFormatUtil.fromHtml(message));

        View tvStart = resultView.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
                // The listener's onDismiss runs before the dialog is actually dismissed.
                dismiss();

                WithdrawTaskReport.reportTask(2, 1, 1);
            }
        });


        setContentView(resultView);
        super.show();
        WithdrawTaskReport.reportTask(1, 1, 1);
    }


}
