/*
 * Paints a pill-shaped orange vertical gradient behind the text; onDraw draws it first so that
 * super.onDraw puts the text on top. The paint and corner radius are built once, on the first
 * draw, from the height at that moment, and later size changes keep them. The constructors set 8dp
 * horizontal and 3dp vertical padding and a transparent background.
 */
package com.special.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.special.utils.DeviceUtil;

/**
 * 中间是实心的椭圆的按钮
 *
 */
public final class RoundRectTextView extends AppCompatTextView {

    private int radius;

    private Paint gradientPaint;

    /**
     * Set on the first draw, after which initGradient does nothing, so the radius and gradient
     * stay tied to the first height seen.
     */
    private boolean initialized;

    public RoundRectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaddingAndBackground();
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaddingAndBackground();
    }

    public RoundRectTextView(Context context) {
        super(context);
        setupPaddingAndBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRoundBackground(canvas);
        super.onDraw(canvas);
    }

    private void setupPaddingAndBackground() {
        int paddingHorizontal = DeviceUtil.dpToPx(getContext(), 8);
        int paddingVertical = DeviceUtil.dpToPx(getContext(), 3);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initGradient() {
        if (!initialized) {
            initialized = true;

            // Half the height gives fully round ends; for example, height 40 gives radius 20 and a
            // gradient over y 0 to 40, clamped beyond that.
            radius = getHeight() / 2;

            gradientPaint = new Paint();
            gradientPaint.setAntiAlias(true);

            LinearGradient gradient = new LinearGradient(
                    0, 0, 0, radius * 2,
                    0xffec6536, 0xffe94618, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }
    }

    private void drawRoundBackground(Canvas canvas) {
        initGradient();

        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, gradientPaint);
    }

}
