/*
 * Clips the layout and its children to a rounded rectangle and strokes a border around it. draw
 * paints a white rounded shape into an offscreen layer, then renders the normal view into a second
 * layer that is merged with SRC_IN, so only pixels inside the shape remain, and finally strokes
 * the outline. Radius, stroke width and colour come from the RoundLayoutAttr attributes or the
 * setters, and contentRect is refreshed on each layout. With a radius of 0 the view draws normally
 * with no border.
 */
package com.special.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.special.widgets.R;

public class RoundRelativeLayout extends RelativeLayout {

    private final RectF contentRect = new RectF();
    private float cornerRadius = 0;
    private final Paint maskPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint strokePaint = new Paint();
    public float strokeWidth = 0;

    /**
     * -1 is 0xFFFFFFFF, opaque white, and is used when the attribute is absent; strokePaint copies
     * this colour once in the constructor, so later assignments to the field do not reach the
     * paint.
     */
    public int strokeColor = -1;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttr);
            int color = typedArray.getColor(R.styleable.RoundLayoutAttr_stroke_color, strokeColor);
            strokeColor = color;


            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundLayoutAttr_stroke_width, 0);

            cornerRadius = (float) typedArray.getDimensionPixelSize(R.styleable.RoundLayoutAttr_round_corner, 0);
            typedArray.recycle();
        }


        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setStyle(Paint.Style.FILL);

        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setCorner(float dpValue) {
        if (dpValue > 0) {
            // COMPLEX_UNIT_PX returns the value unchanged, so the argument is used as pixels; zero
            // or negative removes the rounding.
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dpValue, new DisplayMetrics());
        } else {
            cornerRadius = 0;
        }

        invalidate();
    }

    /**
     * Pixel handling is the same as in setCorner; the paint is updated too because it keeps its
     * own copy of the width.
     */
    public void setStrokeWidth(float dp) {
        if (dp > 0) {
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, new DisplayMetrics());
        } else {
            strokeWidth = 0;
        }

        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = getWidth();
        int h = getHeight();
        // draw reads this rectangle, so it is empty until the first layout.
        contentRect.set(0f, 0f, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius > 0) {
            canvas.saveLayer(contentRect, whitePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, whitePaint);
            // When restored, this layer is composited with SRC_IN, which keeps child pixels only
            // where the white shape was drawn.
            canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();


            RectF strokeRect = new RectF();
            // The stroke straddles its path, so insetting by half its width keeps it inside the
            // clipped shape; for example, width 4 on a 100x50 view gives (2,2)-(98,48).
            strokeRect.set(contentRect.left + strokeWidth / 2, contentRect.top + strokeWidth / 2
                    , contentRect.right - strokeWidth / 2
                    , contentRect.bottom - strokeWidth / 2);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        } else {
            super.draw(canvas);
        }
    }


}
