/*
 * Video variant of the continue-right end dialog. showRightEnd stores the listener in the
 * inherited field, inflates the video layout and sets the money on its custom view. The reward
 * button dismisses and calls the inherited showRewardAd, the next button dismisses and calls
 * onShow, and each is reported along with the show itself.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.reward.view.AnswerVideoContinueRightEndView;

public class VideoContinueRightEndDialog extends ContinueRightEndDialog{

    public VideoContinueRightEndDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void showRightEnd(int money, ViewStateListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.answer_video_dialog_continue_right_end, null);
        AnswerVideoContinueRightEndView layout = view.findViewById(R.id.continue_right_end);
        // Dismisses before the ad starts, so the ad plays with this dialog already closed.
        layout.findViewById(R.id.btn_reward_end).setOnClickListener(v -> {
            dismiss();
            showRewardAd();
            RewardPopReport.reportRewardPop((byte) 10);
        });
        // The stored field is read at click time, so the listener from the latest showRightEnd
        // call is the one notified.
        layout.findViewById(R.id.tv_next).setOnClickListener(v -> {
            dismiss();
            if(this.listener != null) {
                this.listener.onShow();
            }
            RewardPopReport.reportRewardPop((byte) 11);
        });
        // update data
        layout.setData(money);
        // show dialog
        setContentView(view);
        show();
        RewardPopReport.reportRewardPop((byte) 9);
    }
}
