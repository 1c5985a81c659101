/*
 * Shows a guide popup, rebuilt on each show() call, and records through AnswerPrefs that the guide
 * was seen when its start button is pressed. The display and the start press each send a report
 * code through RewardPopReport.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.RewardPopReport;

public class RewardGuideDialog extends BaseDialog {

    public RewardGuideDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        View view = inflateView(R.layout.answer_dialog_reward_guide);
        view.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardGuideDialog.this.dismiss();
                // No other path in this class writes the preference, so the flag is set only when
                // the start button is pressed.
                AnswerPrefs.getInstance().setNewGuideDialog(true);
                RewardPopReport.reportRewardPop((byte) 2);
            }
        });
        RewardPopReport.reportRewardPop((byte) 1);
        setContentView(view);
        super.show();
    }

}
