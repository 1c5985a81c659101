/*
 * Shows the amount won and then closes itself. It closes 1 s after showing, or earlier when the
 * user taps the open button or the backdrop, using a 500 ms shrink-and-fade animation. isClosing
 * lets the animation start once per showResult, whether the timer or a tap triggers it first.
 */
package com.special.answer.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

/**
 * 红包结果弹窗
 */
public class RedPacketResultDialog extends BaseDialog implements View.OnClickListener {

    private View resultView;

    /**
     * Reset at the start of showResult so a dialog shown again can animate out again.
     */
    private boolean isClosing = false;

    public RedPacketResultDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showResult(int amount) {

        isClosing = false;

        resultView = inflateView(R.layout.ans_red_packet_result_dialog);

        // amount is in hundredths. For example, 1234 gives "12.34元" and 5 gives "0.05元".
        String amountText = String.format("%.2f", (double) amount / 100) + "元";

        AppCompatTextView tvResultAmount = resultView.findViewById(R.id.tv_rp_result_amount);
        tvResultAmount.setText(amountText);

        resultView.findViewById(R.id.tv_rp_result_open).setOnClickListener(this);
        resultView.findViewById(R.id.fl_rp_result_parent).setOnClickListener(this);
        resultView.findViewById(R.id.fl_rp_result_content).setOnClickListener(this);

        setContentView(resultView);
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }

        if(resultView != null) {
            // The timer is posted even when the dialog was not shown. In that case the animation
            // still runs and dismissSafely finds nothing showing.
            resultView.postDelayed(() -> {
                closeWithAnimation();
            }, 1000);
        }
    }

    private void closeWithAnimation() {
        if(isClosing) return;

        isClosing = true;

        playCloseAnimation();
    }

    private void playCloseAnimation() {
        // Without a view to animate, the dialog falls back to a plain dismissal.
        if(resultView == null) {
            dismissSafely();
            return;
        }

        AnimatorSet set = new AnimatorSet();

        // Both scales and the alpha go from 1 to 0 together over the 500 ms set duration.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(resultView, "scaleX", 1, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultView, "scaleY", 1, 0);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(resultView, "alpha", 1, 0);

        set.setDuration(500);
        set.playTogether(oa1, oa2, oa3);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The dialog is dismissed only after the animation ends, so it stays on screen
                // while shrinking.
                dismissSafely();
            }
        });
    }

    private void dismissSafely() {
        try {
            if (isShowing()) dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The open button and the backdrop both close. The content frame has a listener only so
        // that taps on it are consumed and do not reach the backdrop behind it.
        if (v.getId() == R.id.tv_rp_result_open) {
            closeWithAnimation();
        } else if (v.getId() == R.id.fl_rp_result_parent) {
            closeWithAnimation();
        } else if (v.getId() == R.id.fl_rp_result_content) {
            // 不处理
        }
    }
}
