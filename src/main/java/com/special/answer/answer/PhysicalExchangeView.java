/*
 * Shows a small entry widget with a phone image that keeps flipping between its front and back, a
 * red dot and, in compact mode, a tip that slides out with the number of fragments that can be
 * exchanged. Counts come from loadData, which asks ApiClient for unreceived fragments, or from
 * showCounts. Both paths end in applyResponse, which updates the red dot, the tip text,
 * hasAvailable and hasCount and then sends a report. A click either slides the tip in or out, or
 * reports and then opens the collect page through ARouter. The flip loop is torn down in
 * onDetachedFromWindow and rebuilt in onAttachedToWindow.
 */
package com.special.answer.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.LotteryReport;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.UnreceiveFragmentResponse;
import com.special.utils.DeviceUtil;

public class PhysicalExchangeView extends FrameLayout {
    private boolean compact = false;
    private ImageView btn;
    private TextView tipsTitle;
    private LinearLayout tipsContainer;
    private FrameLayout rootView;
    private ImageView phoneFront;
    private ImageView phoneBack;
    private ImageView redDot;
    /**
     * True while the tip is meant to be slid in. toggleTips flips it, and applyResponse reads it
     * so the tip is not slid twice.
     */
    private boolean tipsShown = false;
    /**
     * Set by applyResponse when availableCount is above zero. It decides whether a tap toggles the
     * tip or opens the collect page, and which flag value each report carries.
     */
    private boolean hasAvailable = false;
    /**
     * The last hasCount from the server, or 0 when the response had no data; each report passes it
     * on unchanged.
     */
    private int hasCount;
    /**
     * Holds the five animators of the flip loop. Null means no loop is running, and
     * onAttachedToWindow uses that to decide whether to build one.
     */
    private Animator[] flipAnimators;

    /**
     * The context must be an Activity, because openCollectDebris casts it to one to navigate for a
     * result.
     */
    public PhysicalExchangeView(Context context, boolean compact) {
        super(context, null, 0);
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.physical_exchange_view, this);
        rootView = (FrameLayout) view.findViewById(R.id.rootview);
        tipsContainer = (LinearLayout) view.findViewById(R.id.tips_container);
        tipsTitle = (TextView) view.findViewById(R.id.tips_title);
        btn = (ImageView) view.findViewById(R.id.btn);
        phoneFront = (ImageView) view.findViewById(R.id.phone_front);
        phoneBack = (ImageView) view.findViewById(R.id.phone_back);
        redDot = (ImageView) view.findViewById(R.id.red_dot);
        bindListeners();
        // The flip loop starts here, before any data arrives, and keeps running while the view
        // is attached.
        startFlipAnimation();
        // Compact mode keeps the tip INVISIBLE rather than GONE, so it still takes part in layout
        // and toggleTips reads a real width. The other mode drops the tip and fixes the root width
        // at 50dp.
        if (compact) {
            tipsContainer.setVisibility(INVISIBLE);
        } else {
            tipsContainer.setVisibility(GONE);
            View root = view.findViewById(R.id.root);
            LayoutParams params = (LayoutParams) root.getLayoutParams();
            params.width = DeviceUtil.dpToPx(BaseApplication.getContext(), 50);
            root.setLayoutParams(params);
        }
    }

    private void bindListeners() {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In compact mode with fragments available, a tap on the widget only slides the
                // tip. In every other case it opens the collect page, and the button always opens
                // it.
                if (compact && hasAvailable) {
                    toggleTips();
                } else {
                    openCollectDebris();
                }

            }
        });
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCollectDebris();
            }
        });
    }

    /**
     * Slides the tip over 200 ms. Showing moves it from -width to 0 and hiding moves it from 0 to
     * -width, so it enters and leaves past its left edge.
     */
    public void toggleTips() {
        tipsShown = !tipsShown;
        if (tipsShown) {
            // The width is read at call time, so before the first layout it is 0 and the slide
            // covers no distance.
            int width = tipsContainer.getWidth();
            tipsContainer.setX(-width);
            ObjectAnimator rightOut = ObjectAnimator.ofFloat(tipsContainer, "translationX", -width, 0);
            rightOut.setDuration(200);
            rightOut.setInterpolator(new AccelerateInterpolator());
            rightOut.start();
            tipsContainer.setVisibility(View.VISIBLE);
        } else {
            int width = tipsContainer.getWidth();
            ObjectAnimator rightOut = ObjectAnimator.ofFloat(tipsContainer, "translationX", 0, -width);
            rightOut.setDuration(200);
            rightOut.setInterpolator(new AccelerateInterpolator());
            rightOut.start();
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports action 2 with flag 2 when fragments are available and 1 otherwise. It then opens the
     * collect page with request code 666, so the result returns to the hosting Activity.
     */
    private void openCollectDebris() {
        LotteryReport.reportAction((byte) 2, hasAvailable ? (byte) 2 : (byte) 1, hasCount);
        ARouter.getInstance().build("/answer/CollectDebrisActivity")
                .withByte("from", (byte) 1)
                .navigation((Activity) getContext(), 666);
    }

    /**
     * Builds a four-step card flip, each step 300 ms: front 0→90, back -90→0, back 0→90, front
     * -90→0. Outgoing halves accelerate and incoming halves decelerate, so the face swap at 90
     * degrees reads as one turn. A 2000 ms pause follows, so one full cycle takes 4 × 300 + 2000 =
     * 3200 ms.
     */
    private void startFlipAnimation() {

        // Starts on the front face, because the first step rotates phoneFront.
        phoneFront.setVisibility(VISIBLE);
        phoneBack.setVisibility(GONE);
        AccelerateInterpolator accInterpolator = new AccelerateInterpolator();
        DecelerateInterpolator decInterpolator = new DecelerateInterpolator();
        final ObjectAnimator rotationFront = ObjectAnimator.ofFloat(phoneFront, "rotationY", 0, 90);
        final ObjectAnimator rotationBack = ObjectAnimator.ofFloat(phoneBack, "rotationY", -90, 0);
        rotationFront.setDuration(300);
        rotationBack.setDuration(300);
        rotationFront.setInterpolator(accInterpolator);
        rotationBack.setInterpolator(decInterpolator);
        final ObjectAnimator rotationFront2 = ObjectAnimator.ofFloat(phoneBack, "rotationY", 0, 90);
        final ObjectAnimator rotationBack2 = ObjectAnimator.ofFloat(phoneFront, "rotationY", -90, 0);
        rotationFront2.setDuration(300);
        rotationBack2.setDuration(300);
        rotationFront2.setInterpolator(accInterpolator);
        rotationBack2.setInterpolator(decInterpolator);

        // Moves nothing on screen; it only times the 2000 ms wait between full flips.
        final ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(2000);
        // Swaps faces at the edge-on point: the front is hidden as the back starts turning in.
        Animator.AnimatorListener AnimatorListener1 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                phoneFront.setVisibility(GONE);
                rotationBack.start();
                phoneBack.setVisibility(View.VISIBLE);
            }
        };
        Animator.AnimatorListener AnimatorListener2 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotationFront2.start();
            }
        };
        Animator.AnimatorListener AnimatorListener3 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                phoneBack.setVisibility(GONE);
                rotationBack2.start();
                phoneFront.setVisibility(View.VISIBLE);
            }
        };
        Animator.AnimatorListener AnimatorListener4 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listeners form a ring, so the animation runs until the view is detached.
                va.start();
            }
        };
        Animator.AnimatorListener AnimatorListener5 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotationFront.start();
            }
        };
        // Each listener starts the next step when the previous one ends: rotationFront,
        // rotationBack, rotationFront2, rotationBack2, va, and then rotationFront again.
        rotationFront.addListener(AnimatorListener1);
        rotationBack.addListener(AnimatorListener2);
        rotationFront2.addListener(AnimatorListener3);
        rotationBack2.addListener(AnimatorListener4);
        va.addListener(AnimatorListener5);
        // Kept so onDetachedFromWindow can stop every step, since any one of them may be running.
        flipAnimators = new Animator[]{rotationFront, rotationBack, rotationFront2, rotationBack2, va};
        rotationFront.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started a loop, so this only rebuilds it after a detach has
        // set flipAnimators to null. Without the check, a second chain would drive the same views.
        if (flipAnimators == null) {
            startFlipAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipAnimators != null) {
            for (Animator animator : flipAnimators) {
                // Listeners are removed before cancel because cancel also delivers onAnimationEnd.
                // That callback would otherwise start the next step and keep the loop alive after
                // detach.
                animator.removeAllListeners();
                animator.cancel();
            }
            flipAnimators = null;
        }
    }

    /**
     * Failures are ignored, so the red dot, tip and counts stay as they were.
     */
    public void loadData() {
        ApiClient.getInstance().getUnreceivedFragments(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                applyResponse((UnreceiveFragmentResponse) response);
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }
        });

    }

    /**
     * Runs counts the caller already has through the same path as a server reply, without a
     * request.
     */
    public void showCounts(int availableCount, int hasCount) {
        UnreceiveFragmentResponse response = new UnreceiveFragmentResponse();
        response.data = new UnreceiveFragmentResponse.DataBean();
        response.data.availableCount = availableCount;
        response.data.hasCount = hasCount;
        applyResponse(response);
    }

    /**
     * A null response or null data counts as nothing available: hasCount becomes 0, the dot hides
     * and AnswerPrefs is left untouched. Example: availableCount 3 stores 3, shows the dot, puts 3
     * into the title and, in compact mode, slides the tip in if it is hidden.
     */
    private void applyResponse(UnreceiveFragmentResponse response) {
        if (response != null && response.data != null) {
            AnswerPrefs.getInstance().setPhysicalExchangeNumber(response.data.availableCount);
        }
        hasCount = 0;
        if (response != null && response.data != null) {
            hasCount = response.data.hasCount;
        }
        if (response != null && response.data != null && response.data.availableCount > 0) {
            //有红点显示
            redDot.setVisibility(View.VISIBLE);
            String fmt = getContext().getResources().getString(R.string.lottery_phone_banner_title, response.data.availableCount);
            tipsTitle.setText(fmt);
            hasAvailable = true;
            if (!tipsShown && compact) {
                toggleTips();
            }
        } else {
            //隐藏红点
            redDot.setVisibility(View.INVISIBLE);
            hasAvailable = false;
            // Hides the tip at once, with no slide, and resets tipsShown so a later toggle slides
            // it in again.
            if (tipsShown && compact) {
                tipsContainer.setVisibility(View.INVISIBLE);
                tipsShown = false;
            }
        }
        // Action 1 is sent on every update from either path, with the same flag and hasCount that
        // the click report uses.
        LotteryReport.reportAction((byte) 1, hasAvailable ? (byte) 2 : (byte) 1, hasCount);
    }
}
