/*
 * Shows a new-user reward popup in one of two layouts and reports each interaction through
 * RewardPopReport codes. A tap on the parent view, the start button or the close icon reports its
 * own code and then dismisses. Any dismissal, whatever caused it, runs the dismiss listener, which
 * sets the new-guide flag in AnswerPrefs and calls onConfirm on the optional DialogCallback. A
 * cancel, from the back key or an outside touch, also reports code 26.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.callback.DialogCallback;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.RewardPopReport;

public class CallbackDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    public CallbackDialog(@NonNull Activity activity) {
        super(activity);
        // These enable closing by back key and outside touch, and both of those go through the
        // cancel listener below.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Every close path (button, background tap, back key, outside touch) ends in dismiss, so
        // this listener is the single place the guide flag is set and onConfirm fires.
        setOnDismissListener(dialog -> {
            AnswerPrefs.getInstance().setNewGuideDialog(true);
            // The callback is read when the dialog is dismissed, not when it is shown, so
            // setCallback only has to come before dismissal.
            if (callback != null) {
                callback.onConfirm();
            }
        });

        setOnCancelListener(dialog -> RewardPopReport.reportRewardPop((byte) 26));
    }

    public void showDialog(boolean isUseNewStyle) {
        View contentView;
        if (isUseNewStyle) {
            // Both layouts must contain all four ids used below, because the lookups are
            // dereferenced without null checks.
            contentView = inflateView(R.layout.video_answer_dialog_new_user_red_package_2);
        } else {
            contentView = inflateView(R.layout.video_answer_dialog_new_user_red_package);
        }

        contentView.findViewById(R.id.view_video_answer_dialog_parent).setOnClickListener(this);
        // onClick has no branch for the background image, so tapping it consumes the touch but
        // neither reports nor closes.
        contentView.findViewById(R.id.iv_video_new_user_package_bg).setOnClickListener(this);
        contentView.findViewById(R.id.tv_start_watch_video).setOnClickListener(this);
        contentView.findViewById(R.id.iv_video_new_user_package_close).setOnClickListener(this);

        // Code 1 is reported on every show, before the content view is set.
        RewardPopReport.reportRewardPop((byte) 1);
        setContentView(contentView);
        super.show();
    }

    public CallbackDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Because each branch ends in dismiss, the dismiss listener calls onConfirm even after a
        // tap on the close icon.
        if (v.getId() == R.id.view_video_answer_dialog_parent) {
            RewardPopReport.reportRewardPop((byte) 25);
            dismiss();
        } else if (v.getId() == R.id.tv_start_watch_video) {
            RewardPopReport.reportRewardPop((byte) 2);
            dismiss();
        } else if (v.getId() == R.id.iv_video_new_user_package_close) {
            RewardPopReport.reportRewardPop((byte) 24);
            dismiss();
        }
    }
}
