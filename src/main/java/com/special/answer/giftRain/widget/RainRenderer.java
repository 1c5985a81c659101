/*
 * Draws a rain of icons onto a TextureView's surface on its own thread and reports taps and the
 * end of the rain. The surface callbacks publish the texture and size under lock. run() waits for
 * a texture, then drawLoop() lays out count items above the top edge and moves them all down at
 * one speed each frame of about 20 ms. findTouchedSlot and markSpecial are called from other
 * threads to change item types, and the next frame draws each item according to its type. When no
 * drawn item is left near the top, onStart() stops the thread and fires callback.onFinish().
 */
package com.special.answer.giftRain.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.special.answer.R;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RainRenderer extends Thread implements TextureView.SurfaceTextureListener {

    private static final String TAG = "b";

    private SurfaceTexture surfaceTexture;
    private final Object lock = new Object();     // guards surfaceTexture, stopped

    /**
     * Maps drawable ids to decoded bitmaps so each id is decoded once per drawing session. The map
     * is cleared when drawLoop exits.
     */
    private Map<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    // Duration used to derive the fall speed.
    private static int cycleMillis = 5000;
    // Fall speed.
    private static int fallSpeed = 10;
    // Number of items.
    private final int count;
    // extra vertical gap between 2 adjacent rows.
    private int gap = 30;
    // size of the surface.
    private int viewWidth;
    /**
     * Written by the surface callbacks and read by the draw loop to cull items that have fallen
     * past the bottom.
     */
    private int viewHeight;
    // list of falling item.
    private List<FallingItem> items = new CopyOnWriteArrayList<>();

    private Random random = new Random();
    /**
     * Set by layoutItems to the highest row's y minus one icon height. Rows start at 0.7 icon
     * heights and only move up, so the value is at most -0.3 icon heights and is negative for any
     * non-empty icon.
     */
    private int initialTop = 0;
    private Paint textPaint, bitmapPaint;
    private Resources resources;
    // local bitmap icons
    private Bitmap icon;

    private RenderCallback callback;

    // Used to signal the renderer thread.
    public volatile boolean paused;
    /**
     * Once true, both run() and drawLoop() exit. Only onStart() sets it, and run() resets it when
     * it begins.
     */
    private volatile boolean stopped;

    /**
     * Decodes the base icon up front, because its width and height size every item for layout,
     * culling, text placement and hit testing.
     */
    public RainRenderer(Resources resources, int count) {
        super("TextureViewCanvas Renderer");
        this.resources = resources;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        icon = BitmapFactory.decodeResource(this.resources, R.drawable.red_packet_rain_icon);
        this.count = count;
    }

    @Override
    public void run() {
        // Fired on the render thread before any surface is available.
        if (callback != null) {
            callback.onStart();
        }
        paused = stopped = false;
        while (!stopped) {
            SurfaceTexture surfaceTexture = null;
            synchronized (lock) {
                // wait() sits in a loop because a notify from resumeDrawing or onFinish, or a
                // spurious wake-up, must recheck both conditions.
                while (!stopped && (surfaceTexture = this.surfaceTexture) == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie); // not expected
                    }
                }
                if (stopped) {
                    break;
                }
            }
            Log.d(TAG, "Got surfaceTexture=" + surfaceTexture);
            // Render frames until we're told to stop or the SurfaceTexture is destroyed.
            drawLoop();
        }
    }

    /**
     * Owns the Surface for one drawing session. It wraps the published texture, lays the items out
     * and renders frames until stopped, or until a canvas cannot be locked or posted. It then
     * releases the surface and drops the items and cached bitmaps.
     */
    private void drawLoop() {
        Surface surface = null;
        synchronized (lock) {
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            surface = new Surface(surfaceTexture);
        }

        // Density converts the text sizes below into pixels.
        float scale = resources.getDisplayMetrics().density;
        // lay out the items before drawing starts.
        layoutItems();
        // Spreads |initialTop| over cycleMillis at 20 ms per frame, so the highest row falls that
        // distance in about cycleMillis. For example, initialTop -1500 gives -1500 / 250 = -6,
        // which is 6 px per frame. initialTop -1510 gives floor(-6.04) = -7, so flooring a
        // negative ratio rounds the speed up. The field is static, so all renderers share it.
        fallSpeed = (int) Math.abs(Math.floor(initialTop / (cycleMillis / 20.0)));

        // An item whose top is at or above minus one icon height lies wholly above the view.
        int threshold = -icon.getHeight();
        while (!stopped) {
            // Spin without drawing while paused.
            if (paused) {
                // While paused, items are not advanced and nothing is posted.
                continue;
            }

            long startWhen = System.nanoTime();
            Canvas canvas = null;
            try {
                // A null canvas or a failed lock ends the session through the break below.
                canvas = surface.lockCanvas(null /* inOutDirty */);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }

            if (canvas == null) {
                break;
            }

            // Wipes the previous frame's pixels to fully transparent before redrawing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            try {
                // task is not finished flg.
                boolean draging = false;
                // 遍历所有的元素
                for (FallingItem item : items) {
                    // 位移量
                    int nextY = item.advanceY(fallSpeed);
                    // An x step of 0 only reads x, so items fall straight down.
                    int nextX = item.advanceX(0);
                    // After a type change this returns 1, 2, 3 and so on, which drives the text
                    // animation below.
                    int frames = item.advanceFrames(1);
                    // off screen
                    if (nextY <= threshold || nextY >= viewHeight) {
                        // Skipped items have still moved this frame, but they do not count toward
                        // draging.
                        continue;
                    }

                    // 绘制素材
                    if (item.getType() == 5) {
                        // A type 5 item shows its scale as text instead of its bitmap for frames 1
                        // to 29 after the change. The text grows from 22 to 31 times density as
                        // frames/3 adds 0 to 9, and after that an empty string is drawn.
                        String text = "";
                        if (frames < 30) {
                            text = "" + item.getScale();
                            textPaint.setColor(Color.WHITE);
                            textPaint.setTextSize((22 + frames / 3) * scale);
                        }
                        // Centres the text across half the icon's height using its measured width,
                        // with the baseline lowered by 11 times density.
                        canvas.drawText(text,
                                nextX + icon.getHeight() / 2 - textPaint.measureText(text) / 2,
                                nextY + icon.getHeight() / 2 + 22 * scale / 2, textPaint);
                    }
                    // Every other type, including 3 for tapped items, still draws its bitmap.
                    if (item.getType() != 5) {
                        canvas.drawBitmap(getBitmap(item.getValue()), nextX, nextY, bitmapPaint);
                    }

                    // The rain goes on while any drawn item's top is still above y = icon height.
                    if (nextY < icon.getHeight()) {
                        draging = true;
                    }
                }
                // With none left, the items are dropped and onStart() sets stopped, which ends
                // both loops, and reports onFinish to the callback.
                if (!draging) {
                    items.clear();
                    onStart();
                }
            } finally {
                try {
                    // Posting in finally releases the locked canvas even if drawing throws. A
                    // failed post ends the session.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + ex.getMessage());
                    break;
                }
            }

            // Sleeps for the rest of a 20 ms frame, so a 7 ms frame sleeps 13 ms. Slower frames
            // run back to back.
            long actualDuration = (System.nanoTime() - startWhen) / 1000000;
            long desiredDuration = 20;
            if (actualDuration < desiredDuration) {
                SystemClock.sleep(desiredDuration - actualDuration);
            }
        }

        surface.release();
        items.clear();
        bitmapCache.clear();
    }

    /**
     * Places count items in rows stacked upward from just below the top edge. Random.nextInt needs
     * viewWidth greater than icon width + 10, or it rejects the non-positive bound.
     */
    private void layoutItems() {
        // 元素宽度
        int w = icon.getWidth();
        int h = icon.getHeight();
        int startX = 10;
        int startY = icon.getHeight() * 7 / 10;
        int canvasWidth = viewWidth - (w + 10);

        boolean nextPage = false;
        for (int i = 0; i < count; i++) {
            // leftmost x that does not overlap the previous item
            int minX = startX + w + 10;
            // Right after a new row opens, the next item is forced right of the gap when there is
            // room. This gives every new row at least two items unless space runs out.
            if (nextPage && minX < canvasWidth) {
                startX = random.nextInt(canvasWidth - minX) + minX;
            } else {
                startX = random.nextInt(canvasWidth);
            }
            // For example, with w = 100 and a previous x of 50, minX is 160. A draw of 120 opens a
            // row higher by one icon height, 0 to 19 px and gap. A draw of 400 stays in the
            // current row.
            if (startX < minX) {
                startY = startY - (h + random.nextInt(20)) - gap;
                nextPage = true;
            } else {
                nextPage = false;
            }

            FallingItem item = new FallingItem(startX, startY);
            item.setValue(IconPicker.pickRandomIcon());
            // The slot equals the item's index, and findTouchedSlot and markSpecial refer to items
            // by it.
            item.setSlot(i);
            // add element
            items.add(item);
        }
        // top of the highest item
        initialTop = startY - h;
    }

    // icon
    private Bitmap getBitmap(int resId) {
        // Decodes on first use only; a later call with the same id returns the cached bitmap.
        Bitmap bitmap;
        if (bitmapCache.containsKey(resId)) {
            bitmap = bitmapCache.get(resId);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * Sets stopped under lock and wakes run() if it is waiting for a texture, then reports
     * onFinish on the calling thread. The draw loop calls it when the rain ends, and any thread
     * can call it to end the rain early.
     */
    public void onStart() {
        synchronized (lock) {
            stopped = true;
            lock.notify();
        }

        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * onStart fires when run() begins, and onFinish fires each time onStart() stops the renderer.
     */
    public interface RenderCallback {
        void onStart();
        void onFinish();
    }

    /**
     * Pauses drawing. Items keep their positions and taps are ignored until resumeDrawing() clears
     * the flag.
     */
    public void onFinish() {
        synchronized (lock) {
            paused = true;
            lock.notify();
        }
    }

    public void resumeDrawing() {
        synchronized (lock) {
            paused = false;
            lock.notify();
        }
    }

    /**
     * Returns the slot of the first type 1 item whose box contains (x, y), using positions from
     * the last advanced frame, and marks it type 3 so another tap skips it. It returns -1 when
     * stopped, paused, empty or nothing is hit. The copy-on-write list gives this call and the
     * render thread separate snapshots to iterate.
     */
    public int findTouchedSlot(int x, int y) {
        if (stopped || icon == null || items.size() <= 0 || paused) {
            return -1;
        }
        for (FallingItem item : items) {
            // 如果是已经点击过了的元素
            if (!item.isNormal()) {
                continue;
            }
            if (item.hitTest(x, y, icon.getWidth(), icon.getHeight())) {
                item.setType(3);
                return item.getSlot();
            }
        }
        return -1;
    }

    /**
     * Type 5 resets the item's frame count, so its scale text animates from the next frame.
     * Unknown slots are ignored.
     */
    public void markSpecial(int slot, float scale) {
        FallingItem item = findItemBySlot(slot);
        if (item != null) {
            item.setType(5);
            item.setScale(scale);
        }
    }

    // find the item in slot, trying index 2 * slot first.
    private FallingItem findItemBySlot(int slot) {
        // Falls back to a linear scan when the guessed index is out of range or holds another
        // slot. It returns null if no item has the slot.
        FallingItem item = null;
        if (items.size() > 2 * slot) {
            item = items.get(2 * slot);
        }
        if (item == null || item.getSlot() != slot) {
            for (FallingItem obj : items) {
                if (obj.getSlot() == slot) {
                    item = obj;
                    break;
                }
            }
        }
        return item;
    }

    //======================================================================
    //                  TextureView.SurfaceTextureListener methods.
    //----------------------------------------------------------------------
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Size is written before the synchronized publish, so the render thread sees it once it
        // takes the lock.
        viewWidth = width;
        viewHeight = height;
        synchronized (lock) {
            this.surfaceTexture = surfaceTexture;
            lock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // The new size affects culling from the next frame, but items are not laid out again.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Clearing the texture makes run() wait again after drawLoop returns. Returning true lets
        // the framework release the SurfaceTexture.
        synchronized (lock) {
            this.surfaceTexture = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }

    /**
     * Must be set before start() for onStart to be delivered.
     */
    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

}
