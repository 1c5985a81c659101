/*
 * Scratch-off overlay that loads a mask image, scales it to fit the view and draws it centered.
 * Finger drags build a path that is stroked into the mask bitmap with a transparent paint, erasing
 * those pixels. Each move queues a check on a single background thread that counts fully
 * transparent pixels; once at least 70 percent are clear it marks itself finished and calls the
 * listener on the UI thread. The executor is shut down on detach and replaced on reattach.
 */
package com.special.scratchcard.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.special.scratchcard.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScratchCardMask extends View {

    private Path path;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private int viewWidth;
    private int viewHeight;
    private ProgressListener progressListener;
    /**
     * Volatile because the worker thread writes it and the UI thread reads it.
     */
    private volatile boolean finished = false;
    /**
     * One thread, so progress checks run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public ScratchCardMask(Context context) {
        this(context, null);
    }

    public ScratchCardMask(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardMask(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scratch_card_mask);
        // Uses the smaller ratio so the whole image fits: a 1080x600 view and a 540x400 image give
        // min(2.0, 1.5) = 1.5, so the result is 810x600.
        float scale = Math.min(viewWidth * 1.f / bitmap.getWidth(), viewHeight * 1.f / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Drawing on this canvas changes the bitmap's pixels, which is how scratching persists
        // between frames.
        canvas = new Canvas(bitmap);
    }

    private void initPaint() {
        paint = new Paint();
        // Alpha 0 with SRC_IN gives zero alpha wherever the stroke lands, erasing the mask there.
        paint.setAlpha(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(150);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops ancestors from intercepting the gesture, so a scrolling parent cannot take over
        // the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new path; earlier strokes remain because they were already
                // drawn into the bitmap.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // A check is queued on every move event; the executor runs them in order.
                scheduleProgressCheck();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Centers the bitmap: an 810-pixel-wide bitmap in a 1080-pixel view gives left = 135.
        int left = viewWidth / 2 - bitmap.getWidth() / 2;
        int top = viewHeight / 2 - bitmap.getHeight() / 2;
        Rect dst = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, dst, null);
        this.canvas.save();
        // Maps view coordinates onto the bitmap, so with left 135 a touch at x 200 erases bitmap
        // column 65; because the stroke lands after the bitmap is drawn, it shows on the next
        // frame.
        this.canvas.translate(-left, -top);
        this.canvas.drawPath(path, paint);
        this.canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so reattaching needs a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupts a running check and drops any queued ones.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Once completed, later checks skip all pixel work.
            if (finished) {
                return;
            }
            // Copied to a local so the whole pass uses one bitmap even if onSizeChanged swaps the
            // field.
            Bitmap bitmap = ScratchCardMask.this.bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int pixelCount = w * h;
            float wipeArea = 0;
            float cropArea = pixelCount;
            int[] mPixels = new int[pixelCount];
            bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);
            //遍历像素点，对擦除区域进行计算
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int index = i + j * w;
                    // Only pixels equal to 0 count, so partly erased anti-aliased edges are not
                    // counted.
                    if (mPixels[index] == Color.TRANSPARENT) {
                        wipeArea++;
                    }
                }
            }
            if (wipeArea > 0 && cropArea > 0) {
                // Truncates toward zero: 340200 clear out of 486000 pixels gives exactly 70 and
                // completes, while 69.9 percent becomes 69 and does not.
                int percent = (int) (wipeArea * 100 / cropArea);
                if (percent >= 70 && !finished) {
                    // Set before posting, so checks still queued return early.
                    finished = true;
                    postInvalidate();
                    if (progressListener != null) {
                        // The listener runs on the UI thread through the view's message queue.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onComplete();
                            }
                        });
                    }
                }
            }
        }
    };

    private void scheduleProgressCheck() {
        if (!finished) {
            executor.execute(progressTask);
        } else {
            // After completion, further moves shut the executor down instead of queuing work;
            // reattaching creates a new one.
            executor.shutdownNow();
        }
    }

    public interface ProgressListener {
        void onComplete();
    }
}
