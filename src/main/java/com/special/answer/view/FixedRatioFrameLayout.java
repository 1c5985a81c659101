/*
 * FrameLayout whose height is always derived from its measured width, keeping a width-to-height
 * ratio of 3.06 whatever height spec the parent passes.
 */
package com.special.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixedRatioFrameLayout extends FrameLayout {
    public FixedRatioFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec size of 1080 gives 1080 / 3.06 = 352.94, truncated to 352 and
        // passed as EXACTLY; the width spec passes through unchanged, so a width size of 0 gives
        // height 0.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec)/3.06f),MeasureSpec.EXACTLY)
        );
    }
}
