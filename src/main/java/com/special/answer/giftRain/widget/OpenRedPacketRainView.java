/*
 * Shows an animated screen of three images that drift down and fade in a loop, with a label for
 * the remaining play count. startRain() starts the large image at once and the middle and small
 * ones 200 ms later. Each image uses one endlessly repeating animator for movement and one for
 * fading. A tap anywhere on the inflated layout is forwarded to the OnPacketClickListener, if one
 * is set.
 */
package com.special.answer.giftRain.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.R;

public class OpenRedPacketRainView extends FrameLayout {

    private ImageView largePacket;
    private ImageView middlePacket;
    private ImageView smallPacket;
    private TextView gameTimesText;
    private OnPacketClickListener clickListener;

    public void setOnClick(OnPacketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setGameTimes(int times) {
        // Puts the count between the fixed 还剩 and 次 text. It works only after the constructor has
        // run initViews.
        gameTimesText.setText("还剩" + times + "次");
    }

    public OpenRedPacketRainView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public OpenRedPacketRainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OpenRedPacketRainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the parent attaches the layout, so rootView is this widget and its
     * click listener takes taps on the whole view. All four ids must exist in the layout, or the
     * later calls to these fields fail.
     */
    private void initViews() {
        final View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.answer_item_red_packet_rain_open_view, this);
        largePacket = rootView.findViewById(R.id.iv_red_packet_large);
        middlePacket = rootView.findViewById(R.id.iv_red_packet_middle);
        smallPacket = rootView.findViewById(R.id.iv_red_packet_small);
        gameTimesText = rootView.findViewById(R.id.tv_red_packet_game_times);
        rootView.setOnClickListener((view) -> {
            if (clickListener != null) {
                clickListener.onClicked();
            }
        });
    }

    public void startRain() {
        animateLargePacket();
        // Posting on the large image delays the other two by 200 ms, so their loops stay out of
        // phase with it.
        largePacket.postDelayed(() -> startLowerAnimations(), 200);
    }

    private void startLowerAnimations() {
        animateMiddlePacket();
        animateSmallPacket();
    }

    /**
     * translationY moves the image 15 px down with deceleration. The alpha keyframes 1, 1, 1, 0.5,
     * 0 keep it opaque through the first half of each cycle's progress and then fade it out
     * completely. On every repeat it jumps back to the top at full alpha.
     */
    private void animateLargePacket() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(largePacket, "translationY",
                0f, 5f, 9f, 12f, 15f);
        anim.setDuration(1800);
        anim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator anima = ObjectAnimator.ofFloat(largePacket, "alpha",
                1f, 1f, 1f, 0.5f, 0f);
        anima.setDuration(1800);
        anima.setRepeatCount(ValueAnimator.INFINITE);

        anim.setInterpolator(new DecelerateInterpolator());

        // Repeats are set on each animator rather than on the set, so both loop forever and the
        // set never ends.
        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(anima);
        set.start();
    }

    /**
     * Runs the same 1800 ms cycle as the large image but moves 15 px in a single step. It fades
     * only to 0.1, so the image never fully disappears.
     */
    private void animateMiddlePacket() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(middlePacket, "translationY",
                0f, 15f);
        anim.setDuration(1800);
        anim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator anima = ObjectAnimator.ofFloat(middlePacket, "alpha",
                1f, 1f, 1f, 0.5f, 0.1f);
        anima.setDuration(1800);
        anima.setRepeatCount(ValueAnimator.INFINITE);

        anim.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(anima);
        set.start();
    }

    /**
     * Identical to the middle image's animation, applied to the small image.
     */
    private void animateSmallPacket() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(smallPacket, "translationY",
                0f, 15f);
        anim.setDuration(1800);
        anim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator anima = ObjectAnimator.ofFloat(smallPacket, "alpha",
                1f, 1f, 1f, 0.5f, 0.1f);
        anima.setDuration(1800);
        anima.setRepeatCount(ValueAnimator.INFINITE);

        anim.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(anima);
        set.start();
    }

    /**
     * Called for any tap on the widget, from the view's click handling.
     */
    public interface OnPacketClickListener {
        void onClicked();
    }
}
