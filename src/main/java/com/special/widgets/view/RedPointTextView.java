/*
 * Decorates a CircleClickTextView with overlays painted after the text in onDraw: a red rounded
 * badge holding a short string near the top right, a message-box bitmap in the left-middle area,
 * and a flag bitmap. The flag is drawn beside the message box and, when a top compound drawable
 * exists, also just right of that drawable. Setters store an overlay and call invalidate so the
 * next draw uses it. On every layout, adjustPadding recomputes the top padding so the top drawable
 * plus one text line sit vertically centred.
 */
package com.special.widgets.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.special.utils.DeviceUtil;

public class RedPointTextView extends CircleClickTextView {

    private Paint mBitPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mCornerPaint = new Paint();

    /**
     * Flag bitmap; while null, no flag is drawn at either position.
     */
    private BitmapDrawable mFlagDrawable = null;
    /**
     * Message-box bitmap; while null, neither the box nor the flag beside it is drawn.
     */
    private BitmapDrawable mMsgBoxDrawable = null;

    /**
     * 文本的内容
     */
    private String mCornerContent;
    /**
     * topDrawable and lastHeight hold the inputs of the last adjustPadding run so that layouts
     * with the same height and top drawable skip it.
     */
    private Drawable topDrawable;
    private int lastHeight;
    /**
     * Distance (4dp) by which the flag beside the message box is moved up and left from the box's
     * top-right corner.
     */
    private int flagMargin;

    public RedPointTextView(Context context) {
        super(context);
        initPaints(context);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        mBitPaint.setAntiAlias(true);

        mCornerPaint.setAntiAlias(true);
        mCornerPaint.setColor(Color.parseColor("#eb5347"));

        mTextPaint.setTextSize(DeviceUtil.spToPx(context, 12));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);

        flagMargin = DeviceUtil.dpToPx(context, 4);
    }

    /**
     * The resource is cast to BitmapDrawable, so a non-bitmap resource throws ClassCastException;
     * a redraw is requested only when the returned reference differs from the stored one.
     */
    public void setMsgBoxDrawable(int resId) {
        final BitmapDrawable newDrawable = (BitmapDrawable) getResources().getDrawable(resId);
        if (mMsgBoxDrawable != newDrawable) {
            mMsgBoxDrawable = newDrawable;
            invalidate();
        }
    }

    public void setCornerContent(String cornerContent) {
        this.mCornerContent = cornerContent;
        invalidate();
    }

    /**
     * Clears the flag first so the badge text replaces it rather than sharing the view with it.
     */
    public void setCornerContentInstead(String cornerContent) {
        clearFlagDrawable();

        setCornerContent(cornerContent);
    }

    /**
     * A missing resource is only logged and the earlier flag stays; a ClassCastException from a
     * non-bitmap resource is not caught.
     */
    public void setFlagDrawable(int resId) {
        try {
            mFlagDrawable = (BitmapDrawable) getResources().getDrawable(resId);
            invalidate();
        } catch (Resources.NotFoundException e) {
            Log.e("Raphael", "" + e);
        }
    }

    public void clearFlagDrawable() {
        mFlagDrawable = null;
        invalidate();
    }

    public void adjustPadding() {
        int height = getHeight();
        Drawable drawable = getCompoundDrawables()[1];
        // setPadding requests another layout, which calls back here; returning on an unchanged
        // height and drawable keeps that from repeating.
        if (lastHeight == height && topDrawable == drawable) {
            return;
        }
        lastHeight = height;
        topDrawable = drawable;
        // Bounds are used rather than the intrinsic size, so a drawable with empty bounds counts
        // as 0 high.
        int top = drawable == null ? 0 : drawable.getBounds().height();
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        int v = getCompoundDrawablePadding();
        int v2 = (int) Math.ceil(metrics.descent - metrics.ascent);
        int l = (lastHeight - top - v - v2) / 2;
        setPadding(getPaddingLeft(), l, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        adjustPadding();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge starts at 3/5 of the width and 1/4 of the height, is one badge-text line tall
        // and is as wide as the text plus 3dp on each side. Example: a 100x80 view, margin 3, text
        // 20 wide and 16 high gives the rectangle (60,20)-(86,36), with the text starting at x =
        // 60 + (26-20)/2 = 63.
        if (!TextUtils.isEmpty(mCornerContent)) {
            int textContainerWidth = getWidth() * 3 / 5;
            int textContainerHeight = (int) (0.25 * getHeight());
            int margin = DeviceUtil.dpToPx(getContext(), 3);

            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            int textWidth = (int) mTextPaint.measureText(mCornerContent);
            int textHeight = (int) Math.ceil(fm.bottom - fm.top);

            // top holds the badge's bottom edge and width its right edge, both in view
            // coordinates.
            int top = 0 + textHeight + textContainerHeight;
            int width = margin * 2 + textWidth + textContainerWidth;
            int height = top - textContainerHeight;

            int rectRadius = DeviceUtil.dpToPx(getContext(), 5);
            RectF rectF = new RectF(textContainerWidth + 0, textContainerHeight + 0, width, top);
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, mCornerPaint);

            int textContainerWidth2 = width - textContainerWidth;
            int startX = textContainerWidth + (textContainerWidth2 - textWidth) / 2;

            // Because height equals textHeight, the middle term is zero, so the baseline sits at
            // the badge bottom minus fm.bottom, which keeps descenders inside the rectangle.
            float startY = textContainerHeight + (height
                    - (height - textHeight) / 2
                    - fm.bottom);

            canvas.drawText(mCornerContent, startX, startY, mTextPaint);
        }

        BitmapDrawable msgBox = mMsgBoxDrawable;
        if (msgBox != null) {
            if (msgBox.getBitmap() != null) {
                // The box is scaled into the rectangle (W/5, H/3)-(W/2, 3H/5) whatever its own
                // size.
                canvas.drawBitmap(mMsgBoxDrawable.getBitmap(),
                        null,
                        new Rect(getWidth() / 5,
                                getHeight() / 3,
                                getWidth() / 2,
                                getHeight() * 3 / 5),
                        mBitPaint);
            }

            if (mFlagDrawable != null) {
                if (mFlagDrawable.getBitmap() != null) {
                    // The flag keeps its intrinsic size and is cut off at the view's right and
                    // bottom edges.
                    int left = getWidth() / 2 - flagMargin, top = getHeight() / 3 - flagMargin;
                    int bottom = Math.min(top + mFlagDrawable.getIntrinsicHeight(), getHeight());
                    int right = Math.min(left + mFlagDrawable.getIntrinsicWidth(), getWidth());
                    canvas.drawBitmap(mFlagDrawable.getBitmap(),
                            null,
                            new Rect(left, top, right, bottom),
                            mBitPaint);
                }
            }
        }

        // This runs independently of the message box, so when both a box and a top drawable are
        // set, the flag appears in both places.
        if (mFlagDrawable != null) {
            if (mFlagDrawable.getBitmap() != null) {
                Drawable drawable = getCompoundDrawables()[1];
                if (drawable != null) {
                    Paint.FontMetrics metrics = getPaint().getFontMetrics();
                    int v = (int) Math.ceil(metrics.descent - metrics.ascent);
                    // Treats the drawable and one text line as a centred block, ignoring the
                    // compound padding; left starts at the centred drawable's left edge and moves
                    // by its width to its right edge.
                    int top = (getHeight() - drawable.getIntrinsicHeight() - v) / 2;
                    int left = (getWidth() - drawable.getIntrinsicWidth()) / 2;

                    left += drawable.getIntrinsicWidth();

                    int bottom = Math.min(top + mFlagDrawable.getIntrinsicHeight(), getHeight());
                    int right = Math.min(left + mFlagDrawable.getIntrinsicWidth(), getWidth());
                    canvas.drawBitmap(mFlagDrawable.getBitmap(),
                            null,
                            new Rect(left, top, right, bottom),
                            mBitPaint);
                }
            }
        }

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable
            Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        if (top != null) {
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
        }
        setCompoundDrawables(left, top, right, bottom);
    }

}
