/*
 * Shows a dimmed overlay with a rounded hole exactly over a target button, with an arrow and
 * background bitmap drawn around it. It adds a looping Lottie hand at the button's bottom-right, a
 * centred title above and a centred subtitle below, and forwards taps to a GuideCallback. Setup
 * runs once from the layout listener registered in the constructor. computeTargetRect feeds
 * loadBitmaps, whose rects decide whether each child view is added. onDraw and onTouchEvent share
 * highlightRect, and release() hides the view and recycles the bitmaps once the guide ends or
 * cannot be drawn.
 */
package com.special.answer.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.special.answer.R;
import com.special.utils.DeviceUtil;
import com.special.utils.TextFormatUtil;

public class HandGuideWithdrawBtnView extends RelativeLayout {

    /**
     * The hole in the overlay, in this view's pixel coordinates. It stays null until
     * computeTargetRect succeeds, which makes onDraw release and every tap count as outside.
     */
    private RectF highlightRect;

    /**
     * Used for both the x and y radius of the hole's corners.
     */
    private int cornerRadius;

    /**
     * All three bitmaps are decoded in loadBitmaps and recycled and nulled in release. Only the
     * arrow and background are drawn; textBgBitmap lends its size to textRect.
     */
    private Bitmap arrowBitmap;

    private Bitmap bgBitmap;

    private Bitmap textBgBitmap;

    /**
     * Covers the whole view at the size it had when setup ran.
     */
    private RectF screenRect;

    /**
     * Area for the Lottie hand; only its top-left corner is used, as margins.
     */
    private RectF btnRect;

    /**
     * Besides placing the background bitmap, its bottom positions the subtitle.
     */
    private RectF bgRect;

    private RectF arrowRect;

    /**
     * Only its top-left corner is used, as the title's margins; while null, no title is added.
     */
    private RectF textRect;

    private Spanned tipText;

    /**
     * Holds left, top, right and bottom of the highlight, in that order.
     */
    private int[] targetLocation;

    private Paint overlayPaint;

    /**
     * A default, opaque paint, so the hole drawn with it is fully cleared by SRC_OUT.
     */
    private Paint borderPaint;

    private View targetView;

    private AnswerGuide.GuideCallback guideListener;

    /**
     * Passed back with every callback.
     */
    private int answerIndex;

    public HandGuideWithdrawBtnView(Context context, View targetView, int answerIndex) {
        this(context, null, targetView, answerIndex);
    }

    public HandGuideWithdrawBtnView(Context context, @Nullable AttributeSet attrs, View targetView, int answerIndex) {
        this(context, attrs, 0, targetView, answerIndex);
    }

    public HandGuideWithdrawBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, View targetView, int answerIndex) {
        super(context, attrs, defStyleAttr);
        this.answerIndex = answerIndex;
        borderPaint = new Paint();
        overlayPaint = new Paint();
        this.targetView = targetView;
        // 8dp converted to pixels.
        cornerRadius = DeviceUtil.dpToPx(getContext(), 8.0f);
        // The listener removes itself on its first call, so setup runs at most once per instance.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // ViewGroups skip onDraw by default; without this the overlay would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null targetView means the guide is finished, so the view is hidden and its bitmaps
        // freed.
        if (targetView == null || screenRect == null || highlightRect == null) {
            release();
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            release();
            return;
        }
        // The xfermode below composites against the pixels of this software-rendered layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The offscreen layer starts transparent, so the hole and overlay are combined here before
        // restoreToCount blends them onto the screen.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, borderPaint);
        // SRC_OUT keeps the 0xCC-alpha black only where the layer is still transparent, leaving
        // the rounded rect clear.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(screenRect, overlayPaint);
        overlayPaint.setXfermode(null);
        // Drawn after the cut, so both bitmaps cover the dimmed area and the hole.
        canvas.drawBitmap(bgBitmap, null, bgRect, borderPaint);
        canvas.drawBitmap(arrowBitmap, null, arrowRect, borderPaint);

        canvas.restoreToCount(sc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts. Returning true for every event consumes the whole gesture, so views
        // beneath receive no touches while the guide is shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventX = event.getX();
            float eventY = event.getY();
            // 判断点击的位置是否在高亮区域中
            if (highlightRect != null && (highlightRect.left < eventX)
                    && (highlightRect.right > eventX)
                    && (highlightRect.top < eventY)
                    && (highlightRect.bottom > eventY)) {
                // A tap inside the hole hides the guide and reports it; the target view itself is
                // not clicked.
                release();
                if (guideListener != null) {
                    guideListener.onHighlightClick(answerIndex);
                }
            } else {
                // A tap outside only reports; the guide stays visible.
                if (guideListener != null) {
                    guideListener.onOutsideTouch(answerIndex);
                }
            }
        }
        return true;
    }

    /**
     * Each bitmap is null-checked and nulled after recycling, so a second call only re-hides the
     * view.
     */
    private void release() {
        setVisibility(GONE);
        targetView = null;
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }

        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        if (textBgBitmap != null) {
            textBgBitmap.recycle();
            textBgBitmap = null;
        }
    }

    /**
     * 初始化遮罩层
     */
    private void initOverlay() {
        screenRect = new RectF(0, 0, getWidth(), getHeight());
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(0xCC000000);
    }

    /**
     * 计算目标View的位置信息
     */
    private void computeTargetRect() {
        if (targetView == null) {
            return;
        }
        // getWidth() 获取的单位是px
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        // Only a target with both sides zero counts as not laid out.
        if ((width == 0) && (height == 0)) {
            return;
        }
        //左上角x、 y坐标
        int[] location = new int[2];
        // 获取单位是px
        targetView.getLocationInWindow(location);
        // A target at exactly the window origin is treated as not yet positioned, and
        // highlightRect stays null.
        if ((location[0] == 0) && (location[1] == 0)) {
            return;
        }
        int[] relLocation = new int[2];
        //获取单位是px
        getLocationInWindow(relLocation);


        // Window coordinates become this view's own by subtracting its window offset. The hole
        // matches the target's bounds with no inset.
        targetLocation = new int[4];

        targetLocation[0] = location[0] - relLocation[0];
        targetLocation[1] = location[1] - relLocation[1];
        targetLocation[2] = location[0] - relLocation[0] + width;
        targetLocation[3] = (location[1] - relLocation[1] + height);

        highlightRect = new RectF(targetLocation[0], targetLocation[1], targetLocation[2], targetLocation[3]);
    }

    private void loadBitmaps() {
        if (targetLocation == null) {
            return;
        }

        // An all-zero location counts as not computed.
        if (targetLocation[0] == 0 && targetLocation[1] == 0
                && targetLocation[2] == 0 && targetLocation[3] == 0) {
            return;
        }

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_guide_arrow);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_guide_withdraw_btn_bg);
        textBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_guide_withdraw_bg_text);

        // 计算手指动画的位置
        float lottieViewTopEdge = highlightRect.bottom - 66;
        float lottieViewBottomEdge = highlightRect.bottom;
        float lottieViewRightEdge = highlightRect.right;
        float lottieViewLeftEdge = lottieViewRightEdge - DeviceUtil.dpToPx(getContext(), 79.0f);
        btnRect = new RectF(lottieViewLeftEdge, lottieViewTopEdge, lottieViewRightEdge, lottieViewBottomEdge);

        // The background extends 4dp beyond the hole's left, right and top edges; its height is
        // the bitmap height.
        int bgPadding = DeviceUtil.dpToPx(getContext(), 4.0f);
        float bgBitmapLetfEdge = highlightRect.left - bgPadding;
        float bgBitmapRightEdge = highlightRect.right + bgPadding;
        float bgBitmapTopEdge = highlightRect.top - bgPadding;
        float bgBitmapBottomEdge = bgBitmapTopEdge + bgBitmap.getHeight();
        bgRect = new RectF(bgBitmapLetfEdge, bgBitmapTopEdge, bgBitmapRightEdge, bgBitmapBottomEdge);

        // The arrow is centred on the hole and ends 31dp above it; its half-width uses integer
        // division, so odd widths round down.
        float arrowBottom = highlightRect.top - DeviceUtil.dpToPx(getContext(), 31.0f);
        float arrowLeft = highlightRect.left + (highlightRect.right - highlightRect.left) / 2.0f - arrowBitmap.getWidth() / 2;
        arrowRect = new RectF(
                arrowLeft,
                arrowBottom - arrowBitmap.getHeight(),
                arrowLeft + arrowBitmap.getWidth(),
                arrowBottom
        );

        // 第一行标题文字的位置
        float textBgBottom = arrowRect.top - DeviceUtil.dpToPx(getContext(), 30.0f);
        float textBgLeft = (getWidth() - textBgBitmap.getWidth()) / 2;
        textRect = new RectF(
                textBgLeft,
                textBgBottom - textBgBitmap.getHeight(),
                textBgLeft + textBgBitmap.getWidth(),
                textBgBottom
        );
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // A zero size skips all setup and is never retried; the rects stay null and the first
            // onDraw releases.
            if (getWidth() > 0 && getHeight() > 0) {
                initOverlay();
                //计算目标View的位置
                computeTargetRect();
                //加载bitmap
                loadBitmaps();
                //添加手势动画
                addHandAnimation();
                //添加文字
                addTitleText();
                // 第二行文字
                addSubtitle();

            }
        }
    };

    private void addTitleText() {
        // The title text is resolved even when the title cannot be placed.
        tipText = TextFormatUtil.fromHtml(getResources().getString(R.string.ans_guide_withdraw_1));

        // 目标位置未计算出来时无法放置文字
        if (textRect == null) {
            return;
        }

        TextView tipTextView = new TextView(getContext());
        // A float size with no unit is taken as sp.
        tipTextView.setTextSize(25.0f);
        tipTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tipTextView.setText(tipText);
        tipTextView.setTextColor(Color.parseColor("#FFFFFF"));
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setBackgroundResource(R.drawable.ans_guide_bg_text);

        // No rules are set, so the margins place the title from this view's top-left corner.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) textRect.left;
        params.topMargin = (int) textRect.top;

        addView(tipTextView, params);
    }

    public void addSubtitle() {
        // The subtitle needs no text bitmap; it depends only on bgRect.
        Spanned string = TextFormatUtil.fromHtml(getResources().getString(R.string.ans_guide_withdraw_2));

        // 目标位置未计算出来时无法放置文字
        if (bgRect == null) {
            return;
        }

        TextView subtitle = new TextView(getContext());
        subtitle.setTextSize(20.0f);
        subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        subtitle.setText(string);
        subtitle.setTextColor(Color.parseColor("#FFFFFF"));
        subtitle.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The subtitle starts 30dp below the background's bottom, and the rule centres it
        // horizontally. A bottom of 500 at 3px per dp gives topMargin 590.
        params.topMargin = (int) bgRect.bottom + DeviceUtil.dpToPx(getContext(), 30.0f);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(subtitle, params);
    }

    /**
     * Nothing is added until loadBitmaps has produced btnRect.
     */
    public void addHandAnimation() {
        if (btnRect == null) {
            return;
        }

        LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        lottieAnimationView.setAnimation("ans_lottie_hands.json");
        // REVERSE with INFINITE repeats makes the hand play forward and back without end at normal
        // speed.
        lottieAnimationView.setRepeatMode(LottieDrawable.REVERSE);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) btnRect.top;
        params.leftMargin = (int) btnRect.left;

        addView(lottieAnimationView, params);

        // The clickable child consumes its taps before onTouchEvent sees them, so tapping the hand
        // only reports onHandClick and leaves the guide shown.
        lottieAnimationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideListener != null) {
                    guideListener.onHandClick(answerIndex);
                }
            }
        });
    }

    /**
     * May be set at any time; with no callback set, taps are consumed without any report.
     */
    public void setOnHandGuideClick(AnswerGuide.GuideCallback guideCallback) {
        this.guideListener = guideCallback;
    }

}
