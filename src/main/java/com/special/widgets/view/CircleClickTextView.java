/*
 * Pressing or releasing the view makes it redraw through drawableStateChanged, and onDraw then
 * paints a circle under the text.
 */
package com.special.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a translucent circle behind its content while it is pressed.
 */
public class CircleClickTextView extends TextView {

    private final Paint pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleClickTextView(Context context) {
        super(context);
        // Black at alpha 0x22, that is 34 of 255; both constructors set the same colour.
        pressPaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    public CircleClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressPaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every state change, so the circle follows press and release.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPressed()) {
            // Drawn before super.onDraw so the text lies on top. The radius is half the shorter
            // side: a 100x60 view gets a circle of radius 30 centred at (50, 30).
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, pressPaint);
        }
        super.onDraw(canvas);
    }
}
