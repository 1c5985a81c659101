/*
 * Animates a scan over a shield image. setPercent moves a horizontal scan line; onDraw draws the
 * background outside a band below that line and, inside the band, a scanned frame, red dot bitmaps
 * and an overlay shifted with the scan line. Dots arrive through messageHandler: what 1 adds one
 * and what 2 clears all. Dots whose type heads typeQueue and lie below the line pulse, and the
 * listener gets that type's count; when a pulse ends the head is removed. The pulse animation is
 * not attached to the view: onDraw advances it, so it moves only while the view redraws.
 */
package com.special.widgets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.collection.ArraySet;

import com.special.utils.DeviceUtil;
import com.special.utils.HardwareLayerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScanningShieldView extends View {

    public interface RedDotListener {
        void onType1Count(int count);

        void onType2Count(int count);

        void onType3Count(int count);
    }

    public interface ScanCallback {
    }

    public interface TwinklingFinishedCallback {
        void onAllTwinklingFinished();
    }

    private interface ScanListener {
    }

    private Paint bitmapPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint dimPaint = new Paint();

    private PaintFlagsDrawFilter drawFilter = null;

    private boolean visible = false;

    private boolean active = true;

    /**
     * True while messageHandler changes dots; onDraw skips the dots while it is set.
     */
    private boolean handlingMessage = false;

    private int startX = 0;
    private int startY = 0;
    private int spacing = 0;
    private int shieldWidth = 72;
    private int shieldHeight = 48;
    private int edgeMargin = 13;
    private int baseTop = 0;
    private int scanRange = 0;
    private int percentValue = 0;
    private int dotSize = 18;

    /**
     * Scan line position in pixels, set by setPercent; both clip passes and the overlay offset
     * derive from it.
     */
    private float scanY = 0.0f;
    /**
     * Dot scale written by PulseAnimation: 1.0 at rest, 1.5 at the peak.
     */
    private float pulseScale = 1.0f;
    private float ratio = 0.45f;

    private Rect frameRect = new Rect();
    private Rect innerRect = new Rect();
    private Rect lineRect = new Rect();
    private Rect clipRect = new Rect();
    private Rect topRect = new Rect();
    private Rect middleRect = new Rect();
    private Rect scanRect = new Rect();

    private Bitmap background = null;
    private Bitmap scanFrame = null;
    private Bitmap scanOverlay = null;
    private Bitmap redDot1Image = null;
    private Bitmap redDot2Image = null;
    private Bitmap redDot3Image = null;

    private List<RedDot> dots = new ArrayList<>();
    private List<RedDot> pendingDots = new ArrayList<>();
    private List<RedDot> doneDots = new ArrayList<>();

    private int type1Count = 0;
    private int type2Count = 0;
    private int type3Count = 0;

    /**
     * Dot types waiting to pulse; only index 0 pulses, and it is removed when a pulse ends unless
     * paused.
     */
    private List<Integer> typeQueue = new ArrayList<>();
    private Set<Integer> seenTypes = new ArraySet<>();

    private boolean paused = false;

    private PulseAnimation shieldAnimation;
    private boolean animating = false;

    /**
     * Handler() binds to the looper of the thread that creates the view, so list changes run on
     * that thread between draws.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlingMessage = true;
            switch (msg.what) {
                case 1:
                    if (dots != null) {
                        dots.add((RedDot) msg.obj);
                    }
                    break;

                case 2:
                    if (dots != null) {
                        dots.clear();
                    }
                    break;
            }
            handlingMessage = false;
        }
    };

    private RedDotListener redDotListener = null;
    private TwinklingFinishedCallback twinklingFinishedCallback = null;
    private ScanListener listener = null;
    private ScanCallback callback = null;

    /**
     * posX and posY are the top-left corner where the dot's bitmap is drawn; type 1, 2 or 3 picks
     * the bitmap, and any other type draws nothing.
     */
    private class RedDot {
        private float posX;
        private float posY;
        private int type;

        public int getType() {
            return type;
        }
    }

    public ScanningShieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRedDotListener(RedDotListener callback) {
        redDotListener = callback;
    }

    public void setAllTwinklingFinishedCallback(TwinklingFinishedCallback callback) {
        twinklingFinishedCallback = callback;
    }

    /**
     * onDraw calls this for each matching dot on every frame; the animating flag turns those calls
     * into no-ops while a pulse runs. Repeat mode 2 is Animation.REVERSE with one repeat, so a
     * pulse grows for 300ms, then shrinks for 300ms.
     */
    private void startTwinkle() {
        if (!animating) {
            if (shieldAnimation == null) {
                shieldAnimation = new PulseAnimation();
                shieldAnimation.setDuration(300L);
                shieldAnimation.setRepeatMode(2);
                shieldAnimation.setInterpolator(new AccelerateInterpolator(2.0f));
                shieldAnimation.setRepeatCount(1);
                shieldAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        pulseScale = 1.0f;
                        // While paused nothing is removed, so the same type pulses again on later
                        // frames. An emptied queue calls twinklingFinishedCallback without a null
                        // check, so it must be set before types are queued.
                        if (typeQueue != null && !paused && typeQueue.size() > 0) {
                            typeQueue.remove(0);
                            if (typeQueue.size() == 0) {
                                twinklingFinishedCallback.onAllTwinklingFinished();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            shieldAnimation.start();
        }
    }

    private class PulseAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: interpolatedTime 0.5 gives 1.25, and the reverse pass brings it back to
            // 1.0.
            pulseScale = 1.0f + 0.5f * interpolatedTime;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HardwareLayerUtil.useSoftwareLayer(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!visible) {
            return;
        }

        canvas.setDrawFilter(drawFilter);

        // 裁剪掉上半部分已扫描的区域
        clipRect.top = (int) scanY + 1;
        // Band from just below the scan line down by scanRange; the first pass draws the
        // background everywhere except this band.
        clipRect.bottom = (int) (scanRange + scanY);

        // 绘制未扫描的上半部分
        canvas.save();
        canvas.clipRect(clipRect, Region.Op.DIFFERENCE);

        if (background != null) {
            canvas.drawBitmap(background, null, topRect, bitmapPaint);
        }
        // Moved up one pixel so that the second pass also covers the scan line row.
        clipRect.top = (int) scanY;

        canvas.restore();

        // 绘制已扫描的部分
        canvas.save();
        updateLineBottom(clipRect.top);
        canvas.clipRect(clipRect, Region.Op.INTERSECT);

        if (background != null) {
            canvas.drawBitmap(scanFrame, null, middleRect, bitmapPaint);
        }

        if (redDot1Image != null && !handlingMessage && dots != null && dots.size() > 0) {
            for (int i = 0; i < dots.size(); i++) {
                canvas.save();
                // A dot pulses only if its type is at the queue head, the queue is not paused and
                // the dot lies at or below the scan line.
                if (typeQueue != null && !paused && typeQueue.size() > 0
                        && dots.get(i).getType() == typeQueue.get(0)
                        && dots.get(i).posY >= scanY) {

                    if (redDotListener != null) {
                        // Zero counts are not reported.
                        if (dots.get(i).getType() == 1 && type1Count > 0) {
                            redDotListener.onType1Count(type1Count);
                        } else if (dots.get(i).getType() == 2 && type2Count > 0) {
                            redDotListener.onType2Count(type2Count);
                        } else if (dots.get(i).getType() == 3 && type3Count > 0) {
                            redDotListener.onType3Count(type3Count);
                        }
                    }

                    startTwinkle();

                    // Scales about the dot's centre by translating there, scaling and translating
                    // back; the centre uses redDot1Image's size for every type.
                    canvas.translate(
                            (dots.get(i).posX + redDot1Image.getWidth() / 2),
                            dots.get(i).posY + redDot1Image.getHeight() / 2);
                    canvas.scale(pulseScale, pulseScale);
                    canvas.translate(
                            (-dots.get(i).posX - redDot1Image.getWidth() / 2),
                            (-dots.get(i).posY - redDot1Image.getHeight() / 2));
                }

                if (redDot1Image != null && dots.get(i).getType() == 1) {
                    canvas.drawBitmap(redDot1Image, dots.get(i).posX, dots.get(i).posY, bitmapPaint);
                } else if (redDot2Image != null && dots.get(i).getType() == 2) {
                    canvas.drawBitmap(redDot2Image, dots.get(i).posX, dots.get(i).posY, bitmapPaint);
                } else if (redDot3Image != null && dots.get(i).getType() == 3) {
                    canvas.drawBitmap(redDot3Image, dots.get(i).posX, dots.get(i).posY, bitmapPaint);
                }
                // Restoring per dot keeps one dot's scale from affecting the next.
                canvas.restore();
            }
        }

        // The overlay follows the scan line; this translation is undone by the restore that
        // matches the save before the second pass.
        canvas.translate(0.0f, scanY);

        if (background != null) {
            canvas.drawBitmap(scanOverlay, null, scanRect, dimPaint);
        }

        canvas.restore();

        if (shieldAnimation != null) {
            // Advances the pulse to this frame's drawing time, which is also when the listener's
            // start and end callbacks fire.
            shieldAnimation.getTransformation(getDrawingTime(), null);
        }
    }

    public void setPercentValue(int value) {
        percentValue = value;
    }

    /**
     * ratio 0 puts the line at baseTop + scanRange and 1 at baseTop. Example: baseTop 100,
     * scanRange 400 and ratio 0.25 give scanY 400 and percentValue 25.
     */
    public void setPercent(float ratio) {
        float currentY = baseTop + (1.0f - ratio) * scanRange;
        scanY = currentY;
        setPercentValue((int) (100.0f * ratio));
        invalidate();
    }

    /**
     * Limits lineRect.bottom to topRect.top plus half the summed heights minus 13dp, and changes
     * it only if the result stays below lineRect.top. Example: topRect top 0 and height 300,
     * lineRect height 100 at density 2 give a limit of 200 - 26 = 174, so 250 becomes 174.
     */
    private void updateLineBottom(int bottom) {
        int scanHeight = (topRect.height() + lineRect.height()) / 2;
        int edgeMarginPx = DeviceUtil.dpToPx(getContext(), edgeMargin);
        if (bottom > topRect.top + scanHeight - edgeMarginPx) {
            bottom = topRect.top + scanHeight - edgeMarginPx;
        }
        if (bottom - lineRect.top > 0) {
            lineRect.bottom = bottom;
        }
    }
}
