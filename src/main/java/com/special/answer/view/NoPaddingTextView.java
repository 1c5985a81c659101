/*
 * TextView that trims the space the font adds above and below its glyphs by setting negative
 * padding computed from font metrics. The text size comes from the custom textSize attribute, with
 * 12dp used for the metrics when it is absent.
 */
package com.special.answer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class NoPaddingTextView extends AppCompatTextView {
    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView, 0, 0);
        int textSize = array.getDimensionPixelSize(R.styleable.NoPaddingTextView_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Metrics are taken from a separate Paint sized to the attribute in pixels, because the
        // view's own paint does not have that size yet.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.NoPaddingTextView_textSize, 12));
        // Example: top = -40, ascent = -35 gives a difference of 5 and textMidLine = ceil(2.5) =
        // 3, so the top padding becomes -8 and the bottom padding -5; top is never below ascent,
        // so the bottom value is zero or negative.
        int textMidLine = (int) Math.ceil(Math.abs((fontMetrics.top - fontMetrics.ascent) / 2.0));
        setPadding(0, -(Math.abs(fontMetrics.top - fontMetrics.ascent) + textMidLine), 0, (fontMetrics.top - fontMetrics.ascent));
        // Releases the TypedArray after both reads; it must not be used afterwards.
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
