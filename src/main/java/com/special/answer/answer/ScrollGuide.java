/*
 * Plays a scroll hint on a RecyclerView by posting scrollTask to a main-thread Handler. Each
 * forward run scrolls 10 px every 5 ms up to maxOffset and moves a Lottie view up with it, then
 * waits 800 ms. The return leg scrolls back 15 px per step, then waits 800 ms again. offset tracks
 * how far the list has been moved so a stop can undo it. stopScroll only sets flags, and the task
 * acts on them at its next run.
 */
package com.special.answer.answer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

public class ScrollGuide {

    /**
     * The home guide's step, kept for its callers; not read by this class.
     */
    public static int guideStep = 4;

    private final RecyclerView recyclerView;
    /**
     * 100dp in pixels; offset is clamped between 0 and this value.
     */
    private final int maxOffset;
    private final Handler handler;
    private final ViewStub lottieStub;
    private LottieAnimationView lottieView;
    private boolean returning;
    private int offset;
    private boolean autoReturn = true;
    private boolean stopped;

    // Repeatedly scrolls the list forward and back again, pausing at each end, until stopped
    public ScrollGuide(RecyclerView recyclerView, ViewStub lottieStub) {
        this.lottieStub = lottieStub;
        this.recyclerView = recyclerView;
        this.maxOffset = DeviceUtil.dpToPx(BaseApplication.getContext(), 100.0F);
        // The main looper makes every scrollTask run and its scrollBy calls happen on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        reset();
    }

    private boolean showLottie;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The stop branch posts nothing, which ends the loop.
            if (stopped) {
                if (autoReturn) {
                    // Undoes the accumulated scroll in one step. With autoReturn false, the list
                    // stays where the hint left it.
                    recyclerView.scrollBy(0, -offset);
                }
                offset = 0;
                if (lottieView != null)
                    lottieView.setTranslationY(0);
                hideLottie();
                // Also drops any copy of the task still queued, for example one posted just before
                // a direct run from startScroll.
                handler.removeCallbacks(scrollTask);
                return;
            }

            if (returning) {
                hideLottie();
                offset -= 15;
                // The clamp keeps offset from dropping below 0, so the offset == 0 check ends the
                // return leg.
                offset = Math.max(offset, 0);
                recyclerView.scrollBy(0, -15);
                if (offset == 0) {
                    returning = false;
                    handler.postDelayed(scrollTask, 800);
                } else {
                    handler.postDelayed(scrollTask, 5);
                }
            } else {
                if (showLottie) {
                    showLottie = false;
                    // The Lottie view is inflated on the first forward pass and shown again on later ones.
                    inflateLottie();
                    if (lottieView != null) {
                        lottieView.setTranslationY(0);
                        if (!lottieView.isAnimating()) {
                            lottieView.playAnimation();
                        }
                    }
                }

                // At density 3, maxOffset is 300 px, so the forward leg takes 30 steps of 10 px,
                // each posted 5 ms apart.
                offset += 10;
                offset = Math.min(offset, maxOffset);
                recyclerView.scrollBy(0, 10);

                // move lottie animation
                if (lottieView != null)
                    lottieView.setTranslationY(-offset);
                // The Lottie view is moved up by -offset so it stays in step with the scrolled
                // list.
                if (offset == maxOffset) {
                    returning = true;
                    // showLottie is set again here so the next forward leg shows the Lottie view
                    // again; the return leg hides it first.
                    showLottie = true;
                    handler.postDelayed(scrollTask, 800);
                } else {
                    handler.postDelayed(scrollTask, 5);
                }
            }
        }
    };

    private void inflateLottie() {
        try {
            if (lottieView != null) {
                // a stub inflates once; afterwards setVisibility shows the inflated view
                lottieStub.setVisibility(View.VISIBLE);
                return;
            }
            // If inflation fails, the stub is still made visible, but lottieView stays null and
            // every later use skips it.
            lottieView = (LottieAnimationView) lottieStub.inflate();
        } catch (Exception e) {
            e.printStackTrace();
            lottieStub.setVisibility(View.VISIBLE);
        }
    }

    private void hideLottie() {
        // Hides the stub (or, after inflation, the view it became) and stops the animation so it
        // does not run while hidden.
        lottieStub.setVisibility(View.GONE);
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
        }
    }

    private void reset() {
        returning = false;
        showLottie = true;
        offset = 0;
        stopped = false;
    }

    public void startScroll(boolean firstTime) {
        // Restarting cancels a run that is already posted, finishes a pending stop, then clears
        // the stop flag and offset.
        handler.removeCallbacks(scrollTask);
        if (stopped) {
            scrollTask.run();
        }
        reset();
        // The first start waits 2.5 s; a restart waits 100 ms.
        int delay = firstTime ? 2500 : 100;
        handler.postDelayed(scrollTask, delay);
    }

    /**
     * Takes effect only at the next run of the task, which can be up to 800 ms later. If nothing
     * is posted, the pending stop runs when startScroll is next called.
     */
    public void stopScroll(boolean autoReturn) {
        stopped = true;
        this.autoReturn = autoReturn;
    }
}
