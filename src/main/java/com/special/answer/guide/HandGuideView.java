/*
 * Dims the whole view with a translucent black overlay, cuts a rounded hole over a target view and
 * draws an arrow and background bitmap around it. It also adds a looping Lottie hand animation and
 * a tip label as child views, and reports taps to a GuideCallback. Setup runs once from the layout
 * listener registered in the constructor. Each step there reads the rect the previous step
 * produced and stops early if it is null. onDraw and onTouchEvent both read highlightRect, and
 * release() hides the view and recycles the bitmaps once the guide ends or cannot be drawn.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.special.answer.R;
import com.special.utils.DeviceUtil;
import com.special.utils.TextFormatUtil;

public class HandGuideView extends RelativeLayout {

    /**
     * The hole cut in the overlay, in this view's pixel coordinates. It stays null until
     * computeTargetRect succeeds; onDraw then releases, and every tap takes the outside path.
     */
    private RectF highlightRect;

    /**
     * Used for both the x and y radius of the hole's corners.
     */
    private int cornerRadius;

    /**
     * All four bitmaps are decoded in loadBitmaps and recycled and nulled in release. Only the
     * arrow and background are drawn; handsBitmap and textBgBitmap lend their sizes to handsRect
     * and textRect.
     */
    private Bitmap arrowBitmap;

    private Bitmap bgBitmap;

    private Bitmap textBgBitmap;

    private Bitmap handsBitmap;

    /**
     * Covers the whole view at the size it had when setup ran.
     */
    private RectF screenRect;

    /**
     * Only its top-left corner is used, as the margins of the Lottie view.
     */
    private RectF handsRect;

    private RectF bgRect;

    private RectF arrowRect;

    /**
     * Only its top-left corner is used, as the tip label's margins; while null, no label is added.
     */
    private RectF textRect;

    private Spanned tipText;

    /**
     * Holds left, top, right and bottom of the highlight, in that order.
     */
    private int[] targetLocation;

    /**
     * Replaced in initOverlay by an anti-aliased, translucent black paint.
     */
    private Paint overlayPaint;

    /**
     * A default paint, so the hole is drawn fully opaque, which is what lets SRC_OUT clear the
     * overlay inside it.
     */
    private Paint borderPaint;

    /**
     * Nulled by release; onDraw treats null as a finished guide.
     */
    private View targetView;

    private AnswerGuide.GuideCallback guideListener;

    /**
     * Passed back with every callback and used to choose the tip string: 1 picks the first string,
     * any other value the second.
     */
    private int answerIndex;

    public HandGuideView(Context context, View targetView, int answerIndex) {
        this(context, null, targetView, answerIndex);
    }

    public HandGuideView(Context context, @Nullable AttributeSet attrs, View targetView, int answerIndex) {
        this(context, attrs, 0, targetView, answerIndex);
    }

    /**
     * Bitmaps and rects are built later, after the first layout, when sizes and window positions
     * are known.
     */
    public HandGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, View targetView, int answerIndex) {
        super(context, attrs, defStyleAttr);
        this.answerIndex = answerIndex;
        borderPaint = new Paint();
        overlayPaint = new Paint();
        this.targetView = targetView;
        cornerRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.answer_hand_guide_radius);
        // The listener removes itself on its first call, so setup runs at most once per instance.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // ViewGroups skip onDraw by default; without this the overlay would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
        // An offscreen layer starts transparent, so the hole and overlay are combined here before
        // restoreToCount blends the result onto the screen.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, borderPaint);
        // SRC_OUT keeps the overlay only where the layer is still transparent. The 0xCC alpha
        // (about 80% black) therefore survives everywhere except inside the opaque rounded rect,
        // which ends up clear.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(screenRect, overlayPaint);
        overlayPaint.setXfermode(null);
        // Drawn after the cut, so the background and arrow sit on top of both the dimmed area and
        // the hole.
        canvas.drawBitmap(bgBitmap, null, bgRect, borderPaint);
        canvas.drawBitmap(arrowBitmap, null, arrowRect, borderPaint);

        canvas.restoreToCount(sc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts. Returning true for every event consumes the whole gesture, so views
        // beneath never receive touches while the guide is shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventX = event.getX();
            float eventY = event.getY();
            // 判断点击的位置是否在高亮区域中
            if (highlightRect != null && (highlightRect.left < eventX)
                    && (highlightRect.right > eventX)
                    && (highlightRect.top < eventY)
                    && (highlightRect.bottom > eventY)) {
                // The target is copied before release nulls the field. The tap is then forwarded
                // to the real view, as if the user had tapped through the hole.
                View target = targetView;
                release();
                if (target != null) {
                    target.performClick();
                }
                if (guideListener != null) {
                    guideListener.onHighlightClick(answerIndex);
                }
            } else {
                // A tap outside the hole only reports; the guide stays visible.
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

        if (handsBitmap != null) {
            handsBitmap.recycle();
            handsBitmap = null;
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
        // Uses the size at setup time; later size changes do not update it, because setup never
        // runs again.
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


        // Window coordinates are turned into this view's own by subtracting its window offset.
        targetLocation = new int[4];
        // 2dp converted to pixels. It insets the hole so its edges sit inside the target's bounds.
        int pading = DeviceUtil.dpToPx(getContext(), 2.0f);

        targetLocation[0] = location[0] - relLocation[0] + pading;
        targetLocation[1] = location[1] - relLocation[1] + pading;
        targetLocation[2] = location[0] - relLocation[0] + width - pading;
        // The rect is inset by 2dp on left, top and right but 4dp at the bottom; e.g. a 100x50
        // target at (20,300) with 2dp=4px gives (24,304)-(116,342) for an overlay at the window origin.
        targetLocation[3] = (location[1] - relLocation[1] + height - 2 * pading);

        // The hole's final rect; its bottom is inset twice as far as its other edges.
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
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_guide_bg);
        textBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_guide_bg_text);
        handsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ans_hands);

        // The hand's bottom sits 27dp below the hole and its right edge 31dp inside the hole's
        // right. With the hole (24,304)-(116,342) at 2px per dp and a 40x60 bitmap, the rect is
        // (14,336)-(54,396).
        float handsBottom = highlightRect.bottom + DeviceUtil.dpToPx(getContext(), 27.0f);
        float handsRight = highlightRect.right - DeviceUtil.dpToPx(getContext(), 31.0f);
        handsRect = new RectF(handsRight - handsBitmap.getWidth(),
                handsBottom - handsBitmap.getHeight(),
                handsRight,
                handsBottom);

        // The background extends 14dp beyond the hole's left, right and top edges. Its bottom is
        // the hole's top plus the bitmap height, so its drawn height is that height plus 14dp.
        int bgPadding = DeviceUtil.dpToPx(getContext(), 14.0f);
        bgRect = new RectF(highlightRect.left - bgPadding,
                highlightRect.top - bgPadding,
                highlightRect.right + bgPadding,
                highlightRect.top + bgBitmap.getHeight());

        // The arrow is centred on the hole and ends 28dp above it. The half-width uses integer
        // division: for a hole spanning 24..116 and a 31px arrow, 70 - 15 gives left 55.
        float arrowBottom = highlightRect.top - DeviceUtil.dpToPx(getContext(), 28.0f);
        float arrowLeft = highlightRect.left + (highlightRect.right - highlightRect.left) / 2.0f - arrowBitmap.getWidth() / 2;
        arrowRect = new RectF(
                arrowLeft,
                arrowBottom - arrowBitmap.getHeight(),
                arrowLeft + arrowBitmap.getWidth(),
                arrowBottom
        );

        // The tip label's box ends 24dp above the arrow and spans the same width as the
        // background; only its top-left corner is used.
        float textBgBottom = arrowRect.top - DeviceUtil.dpToPx(getContext(), 24.0f);
        textRect = new RectF(
                highlightRect.left - bgPadding,
                textBgBottom - textBgBitmap.getHeight(),
                highlightRect.right + bgPadding,
                textBgBottom
        );
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // A zero size skips all setup. Because the listener is already removed, setup is never
            // retried, the rects stay null and the first onDraw releases.
            if (getWidth() > 0 && getHeight() > 0) {
                initOverlay();
                //计算目标View的位置
                computeTargetRect();
                //加载bitmap
                loadBitmaps();
                //添加手势动画
                addHandAnimation();
                //添加文字
                addTipText();

            }
        }
    };

    /**
     * The tip text is resolved even when the label cannot be placed.
     */
    public void addTipText() {
        if (answerIndex == 1) {
            tipText = TextFormatUtil.fromHtml(getResources().getString(R.string.ans_guide_answer_1));
        } else {

            tipText = TextFormatUtil.fromHtml(getResources().getString(R.string.ans_guide_answer_2));
        }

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

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ans_guide_bg_text);


        // No layout rules are set, so the margins place the label from this view's top-left
        // corner; its size wraps its content rather than textRect.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) textRect.left;
        params.topMargin = (int) textRect.top;

        addView(tipTextView, params);
    }

    /**
     * Nothing is added until loadBitmaps has produced handsRect.
     */
    public void addHandAnimation() {
        if (handsRect == null) {
            return;
        }

        LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        lottieAnimationView.setAnimation("ans_lottie_hands.json");
        // REVERSE with INFINITE repeats makes the hand play forward and back without end; speed 2
        // doubles the playback rate.
        lottieAnimationView.setRepeatMode(LottieDrawable.REVERSE);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setSpeed(2);
        lottieAnimationView.playAnimation();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) handsRect.top;
        params.leftMargin = (int) handsRect.left;

        addView(lottieAnimationView, params);

        HandGuideView handGuideView = HandGuideView.this;
        // The clickable child consumes its taps before onTouchEvent sees them. So tapping the hand
        // only reports onHandClick; it neither releases the guide nor clicks the target.
        lottieAnimationView.setOnClickListener(v -> handGuideView.onHandAnimationClick(v));
    }

    private void onHandAnimationClick(View v) {
        if (guideListener != null) {
            guideListener.onHandClick(answerIndex);
        }
    }

    /**
     * May be set at any time; with no callback set, taps are consumed without any report.
     */
    public void setOnHandGuideClick(AnswerGuide.GuideCallback guideCallback) {
        this.guideListener = guideCallback;
    }

}
