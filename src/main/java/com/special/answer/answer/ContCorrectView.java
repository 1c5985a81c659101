/*
 * Shows a run of consecutive correct answers together with its bonus percentage from
 * RewardBonusCalculator, and slides the view in from the right. showCorrect updates both texts,
 * replays the slide at once when a width from an earlier showing is known, and posts slideIn so
 * the slide is measured again after layout.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;
import com.special.answer.reward.view.RewardBonusCalculator;
import com.special.utils.DeviceUtil;

public class ContCorrectView extends FrameLayout {

    private AppCompatTextView correctNumText;
    private AppCompatTextView gainText;
    /**
     * Zero until the first posted slideIn, so the first showCorrect slides only once.
     */
    private int slideWidth;
    /**
     * Resting offset of 12dp to the left, used as the end point of every slide.
     */
    private int offsetPx;

    public ContCorrectView(Context context) {
        super(context);
        initView(context);
    }

    public ContCorrectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContCorrectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        offsetPx = DeviceUtil.dpToPx(getContext(), 12.0F);
        LayoutInflater.from(context).inflate(R.layout.answer_cont_correct_view_layout, this);
        correctNumText = findViewById(R.id.tv_cont_correct_num);
        gainText = findViewById(R.id.tv_gain);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showCorrect(int correctNum) {
        correctNumText.setText(String.valueOf(correctNum));
        gainText.setText(formatGain(correctNum));
        if (slideWidth > 0) {
            animateSlide(slideWidth);
        }
        // Posting defers the measurement until after the pending layout pass, so getWidth reflects
        // the new texts.
        post(() -> slideIn());
    }

    private void slideIn() {
        // Worked example at density 2: a 200px width plus 12dp (24px) gives 224, so the view
        // starts 224px to the right and ends 24px left of its laid-out place.
        slideWidth = getWidth() + DeviceUtil.dpToPx(getContext(), 12.0F);
        animateSlide(slideWidth);
    }

    private String formatGain(int correctNum) {
        return RewardBonusCalculator.calculateBonus(correctNum) + "%";
    }

    private void animateSlide(int width) {
        // A width of 0 or less, as before layout, leaves visibility and position unchanged.
        if (width <= 0) {
            return;
        }
        setVisibility(VISIBLE);
        setTranslationX(width);
        animate().translationX(-offsetPx);
    }

}
