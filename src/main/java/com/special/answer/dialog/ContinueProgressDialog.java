/*
 * Shows a popup with the remaining-answer count, fills a progress bar toward the share of five
 * answers already given, and then dismisses itself. showProgress() inflates the layout and stores
 * the bar and counter views in fields. It then starts a one-second progress animation whose
 * updates drive both views, and a two-second timer. The timer's finish plays a half-second
 * shrink-and-fade whose end dismisses the dialog. The animation and update methods read those
 * fields, so they depend on showProgress() having run first.
 */
package com.special.answer.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.utils.TextFormatUtil;

public class ContinueProgressDialog extends BaseDialog {

    ProgressBar progressBar;
    TextView answerCountText;

    View contentView;

    public ContinueProgressDialog(@NonNull Activity activity) {
        super(activity, R.style.AnswerToastDialogStyle);
    }

    public void showProgress(int answerCount) {
        contentView = inflateView(R.layout.answer_dialog_continue_progress);
        TextView title = (TextView) contentView.findViewById(R.id.tv_content);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_answer);
        answerCountText = (TextView) contentView.findViewById(R.id.tv_answer);
        CharSequence formatText = TextFormatUtil
                .fromHtml(getContext().getString(R.string.ans_continue_progress, answerCount));
        title.setText(formatText);
        setContentView(contentView);

        // The float copy keeps the division fractional: answerCount 2 gives (5 - 2) / 5 * 100 =
        // 60, answerCount 5 gives 0, and answerCount above 5 gives a negative target.
        float tempAnswerCount = answerCount;
        int currentProgress = (int) ((5 - tempAnswerCount) / 5 * 100);
        animateProgress(currentProgress);
        startDismissTimer();
        super.show();
    }

    private void startDismissTimer() {
        // Only the finish matters; the two seconds outlast the one-second progress animation, so
        // the bar has finished filling before the fade starts.
        CountDownTimer countDownTimer = new CountDownTimer(2000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                playDismissAnimation();

            }
        };

        countDownTimer.start();
    }

    private void playDismissAnimation() {
        AnimatorSet scaleAnim = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1.0f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1.0f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0f);
        scaleAnim.setDuration(500);
        scaleAnim.playTogether(scaleX, scaleY, alpha);
        scaleAnim.start();
        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                dismissSafely();
            }
        });

    }

    private void animateProgress(int targetProgress) {
        if (progressBar == null) return;
        // A target of 0 skips the animation, so the bar and the counter text keep whatever the
        // layout sets.
        if (targetProgress == 0) return;

        progressBar.setProgress(0);
        // Counts from 0 to the target over one second; a negative target makes the values run
        // below 0, which updateProgress shows as an empty bar.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, targetProgress);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(animation ->
                updateProgress(animation));
        progressAnimator.start();
    }


    private void updateProgress(ValueAnimator animation) {
        int step = (int) animation.getAnimatedValue();
        // Values outside 0..100 reset the bar to empty and leave the counter text as it was.
        if (step < 0 || step > 100) {
            progressBar.setProgress(0);
            return;
        }
        progressBar.setProgress(step);
        // Each 20 percent counts as one answer, truncated: step 60 shows "3/5" but step 59 shows
        // "2/5", so the full count only appears once the animation reaches the exact multiple.
        int showStep = (int) (step / 20);
        answerCountText.setText(showStep + "/5");
    }

    /**
     * Skips dismiss() when the dialog is already closed and prints any exception, since the timer
     * and animation can finish after the dialog is gone.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
