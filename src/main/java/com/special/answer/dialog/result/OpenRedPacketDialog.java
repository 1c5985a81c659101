/*
 * Shows a single red packet that opens either on tap or after a countdown that starts at 3.
 * Opening plays a full-size Lottie animation carrying the formatted amount, then shrinks the
 * dialog away and calls OpenCallback.open. The tap listener and the countdown handler share the
 * finished flag, so the opening runs once per showAmount. The disabled feature switch, missing
 * views and the end of the exit animation all end in open(), so the caller continues in each of
 * these cases.
 */
package com.special.answer.dialog.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.special.answer.R;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.report.ResultsPopReport;
import com.special.config.FeatureSwitch;

public class OpenRedPacketDialog extends BaseDialog {

    private AppCompatImageView redPacketImage;
    private AppCompatImageView handImage;
    private AppCompatTextView countdownText;
    private LottieAnimationView bigRedPacketAnim;

    private View dialogView;
    private View contentView;
    /**
     * Holds the text formatted from the amount given to showAmount, placed into the animation's
     * NAME layer and the open report.
     */
    private String userName;
    /**
     * Set by the first playOpenAnimation call so that a tap and the countdown cannot both start
     * the opening.
     */
    private boolean finished = false;
    private OpenCallback openCallback;
    private PulseAnimator pulseAnimator;
    /**
     * Set only by this initializer, so the countdown is not restored between showings.
     */
    private int countdown = 3;
    // Counts down once a second and opens the red packet when it reaches zero.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Starting from 3, the ticks show 2, 1 and 0; the next tick, about four seconds after
        // showing, finds 0 and opens the packet.
        @Override
        public void handleMessage(Message message) {
            if (OpenRedPacketDialog.this.countdown == 0) {
                if (OpenRedPacketDialog.this.handler != null) {
                    OpenRedPacketDialog.this.handler.removeCallbacksAndMessages(null);
                }
                OpenRedPacketDialog.this.playOpenAnimation();
                return;
            }
            OpenRedPacketDialog.this.countdown = OpenRedPacketDialog.this.countdown - 1;
            if (OpenRedPacketDialog.this.countdownText != null) {
                OpenRedPacketDialog.this.countdownText.setText(String.valueOf(OpenRedPacketDialog.this.countdown));
            }
            if (OpenRedPacketDialog.this.handler != null) {
                OpenRedPacketDialog.this.handler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    };

    public interface OpenCallback {
        void open();
    }


    public OpenRedPacketDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * When FeatureSwitch is disabled, open() is called without showing anything. Otherwise the
     * amount is divided by 100.0 (250 becomes 2.5) and the dialog is built.
     */
    @SuppressLint("DefaultLocale")
    public void showAmount(int i, OpenCallback openCallback2) {
        if (!FeatureSwitch.isEnabled()) {
            if (openCallback2 != null) {
                openCallback2.open();
                return;
            }
            return;
        }
        this.userName = String.format("", Double.valueOf(i / 100.0d)) + "";
        this.openCallback = openCallback2;
        this.finished = false;
        // pulseAnimator must exist before bindViews, which starts the wiggle and pulse.
        this.pulseAnimator = new PulseAnimator();
        this.dialogView = inflateView(R.layout.ans_answer_one_ques_result_dialog);
        bindViews(this.dialogView);
        setContentView(this.dialogView);
        super.show();
        ResultsPopReport.reportResultsPop((byte) 1, (byte) 2, 1, "");
    }

    private void bindViews(View view) {
        this.contentView = view.findViewById(R.id.view_ar_content);
        this.redPacketImage = (AppCompatImageView) view.findViewById(R.id.iv_ar_red_pkg_1);
        this.handImage = (AppCompatImageView) view.findViewById(R.id.iv_ar_hand_guild);
        this.countdownText = (AppCompatTextView) view.findViewById(R.id.tv_ar_countdown);
        this.bigRedPacketAnim = (LottieAnimationView) view.findViewById(R.id.lottie_ar_big_red_pkg);
        // Only the packet is wiggled; the two null views are skipped by PulseAnimator.
        this.pulseAnimator.startWiggle(this.redPacketImage, null, null);
        this.pulseAnimator.startPulse(this.handImage);
        this.countdownText.setText(String.valueOf(this.countdown));
        this.handler.sendEmptyMessageDelayed(0, 1000L);
        this.redPacketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // The report follows the call even when the countdown has already opened the
                // packet.
                OpenRedPacketDialog.this.playOpenAnimation();
                ResultsPopReport.reportResultsPop((byte) 2, (byte) 2, 1, "");
            }
        });
    }

    /**
     * Stops the countdown and animations, hides the packet content and plays the big animation
     * with the amount; its end starts the exit animation.
     */
    private void playOpenAnimation() {
        if (!this.finished) {
            this.finished = true;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            // A null contentView means bindViews did not run, so the caller is released right
            // away.
            if (this.contentView == null) {
                finishDialog();
                return;
            }
            this.contentView.setVisibility(8);
            this.bigRedPacketAnim.setVisibility(0);
            this.pulseAnimator.stopWiggle();
            this.pulseAnimator.stopPulse(this.handImage);
            TextDelegate delegate = new TextDelegate(this.bigRedPacketAnim);
            delegate.setText("NAME", this.userName);
            this.bigRedPacketAnim.setTextDelegate(delegate);
            this.bigRedPacketAnim.playAnimation();
            this.bigRedPacketAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    OpenRedPacketDialog.this.playExitAnimation();
                }
            });
            ResultsPopReport.reportResultsPop((byte) 3, (byte) 2, 1, this.userName);
        }
    }

    /**
     * Shrinks and fades the whole dialog over 500 ms before finishDialog runs.
     */
    private void playExitAnimation() {
        if (this.dialogView == null) {
            finishDialog();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.dialogView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.dialogView, "scaleY", 1.0f, 0.0f);
        ObjectAnimator hide = ObjectAnimator.ofFloat(this.dialogView, "alpha", 1.0f, 0.0f);
        set.setDuration(500L);
        set.playTogether(scaleX, scaleY, hide);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean z) {
                super.onAnimationEnd(animator, z);
                OpenRedPacketDialog.this.finishDialog();
            }
        });
    }

    /**
     * Dismissing first means open() runs with the dialog already closed.
     */
    private void finishDialog() {
        dismissSafely();
        if (this.openCallback != null) {
            this.openCallback.open();
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed so finishDialog still calls open().
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
