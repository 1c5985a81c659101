/*
 * Shows a short toast-style popup with an HTML-formatted message and then takes it away on its
 * own. show() builds the content and starts a two-second timer. The timer's finish plays a
 * half-second shrink-and-fade on the content view, and the end of that animation dismisses the
 * dialog. The content view field is shared between show() and the animation, so the animation
 * depends on show() having set it first.
 */
package com.special.answer.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.utils.TextFormatUtil;

public class ContinueChallengeDialog extends BaseDialog {

    /**
     * Root of the inflated layout; reassigned on each show() call and animated by
     * playDismissAnimation().
     */
    View contentView;


    public ContinueChallengeDialog(@NonNull Activity activity) {
        super(activity, R.style.AnswerToastDialogStyle);
    }

    @Override
    public void show() {
        contentView = inflateView(R.layout.answer_dialog_continue_challenge);
        TextView tips = (TextView) contentView.findViewById(R.id.tv_content);
        CharSequence formatText = TextFormatUtil
                .fromHtml(getContext().getString(R.string.ans_continue_challenge));
        tips.setText(formatText);
        setContentView(contentView);
        // The timer starts before super.show(), and nothing here cancels it, so a dialog closed
        // earlier still reaches dismissSafely(), which then does nothing.
        startDismissTimer();
        super.show();
    }

    private void startDismissTimer() {
        // Only onFinish does anything; the 1000 ms interval only sets how often the empty onTick
        // runs.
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
        // Scale and alpha each run from 1 to 0 together over 500 ms, so the popup shrinks while
        // fading.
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

    /**
     * Dismisses only while showing, and prints rather than throws any exception from dismiss(), so
     * a late timer or animation callback does not crash.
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
