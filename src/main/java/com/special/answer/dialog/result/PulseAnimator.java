/*
 * Runs two looping scale animations for the reward dialogs: a pulse that scales one view up by 15%
 * and back indefinitely, and a wiggle that moves up to three views between scale 1.0 and 1.1. The
 * wiggle loops by starting a new AnimatorSet from each set's end callback. stopWiggle sets
 * wiggleCancelled before cancelling, because cancelling a set also delivers onAnimationEnd. Only
 * the latest pulse set and wiggle set are kept, so one instance drives one pulse and one wiggle at
 * a time.
 */
package com.special.answer.dialog.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class PulseAnimator {

    private AnimatorSet pulseSet;
    private AnimatorSet wiggleSet;
    private boolean wiggleCancelled;

    /**
     * Cancels any earlier pulse, then repeats a 500 ms 1.0 to 1.15 to 1.0 scale with no end
     * (repeat count -1).
     */
    public void startPulse(ImageView imageView) {
        if (this.pulseSet != null) {
            this.pulseSet.cancel();
        }
        imageView.setVisibility(View.VISIBLE);
        this.pulseSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        this.pulseSet.setDuration(500L);
        this.pulseSet.setInterpolator(new DecelerateInterpolator());
        this.pulseSet.play(scaleX).with(scaleY);
        this.pulseSet.start();
    }

    /**
     * Hides the given view as GONE; the cancel acts on the stored set whichever view is passed.
     */
    public void stopPulse(ImageView imageView) {
        if (this.pulseSet != null) {
            this.pulseSet.cancel();
        }
        if (imageView != null) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stop flag so that the end-callback chain keeps running.
     */
    public void startWiggle(final ImageView leftImage, final ImageView middleImage, final ImageView rightImage) {
        this.wiggleCancelled = false;
        playWiggle(leftImage, middleImage, rightImage, false);
    }

    // Scales the views in one direction, then repeats in the other direction until stopped.
    private void playWiggle(final ImageView leftImage, final ImageView middleImage, final ImageView rightImage, boolean reverse) {
        // Pass false scales 1.0 to 1.1 and pass true 1.1 to 1.0, each over 300 ms after a 100 ms
        // delay.
        float start = 1.1f;
        float end = 1.0f;
        if (!reverse) {
            start = 1.0f;
            end = 1.1f;
        }
        // With leftImage null, no set is created and the loop does not start.
        if (leftImage != null) {
            ObjectAnimator leftX = ObjectAnimator.ofFloat(leftImage, "scaleX", start, end);
            ObjectAnimator leftY = ObjectAnimator.ofFloat(leftImage, "scaleY", start, end);
            ObjectAnimator middleX = null;
            // middleY and middleYAnim scale middleImage in the same direction as leftImage, while
            // rightX and middleX scale rightImage the opposite way.
            ObjectAnimator middleY = middleImage != null ? ObjectAnimator.ofFloat(middleImage, "scaleX", start, end) : null;
            ObjectAnimator middleYAnim = middleImage != null ? ObjectAnimator.ofFloat(middleImage, "scaleY", start, end) : null;
            ObjectAnimator rightX = rightImage != null ? ObjectAnimator.ofFloat(rightImage, "scaleX", end, start) : null;
            AnimatorSet set = new AnimatorSet();
            this.wiggleSet = set;
            if (rightImage != null) {
                middleX = ObjectAnimator.ofFloat(rightImage, "scaleY", end, start);
            }
            set.setInterpolator(new LinearInterpolator());
            // The set includes only the animators built for views that were given.
            if (middleY == null && rightX == null) {
                this.wiggleSet.playTogether(leftX, leftY);
            } else if (middleY == null) {
                this.wiggleSet.playTogether(leftX, leftY, rightX, middleX);
            } else if (rightX == null) {
                this.wiggleSet.playTogether(leftX, leftY, middleY, middleYAnim);
            } else {
                this.wiggleSet.playTogether(leftX, leftY, rightX, middleX, middleY, middleYAnim);
            }
            this.wiggleSet.setDuration(300L);
            this.wiggleSet.setStartDelay(100L);
            this.wiggleSet.start();
            this.wiggleSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // When stopWiggle has run, the cancel-triggered end does not schedule another
                    // pass.
                    if (!PulseAnimator.this.wiggleCancelled) {
                        PulseAnimator.this.playWiggle(leftImage, middleImage, rightImage, !reverse);
                    }
                }
            });
        }
    }

    public void stopWiggle() {
        this.wiggleCancelled = true;
        if (this.wiggleSet != null) {
            this.wiggleSet.cancel();
        }
    }

}
