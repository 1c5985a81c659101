/*
 * Saves a drawable as an image file. A BitmapDrawable's own bitmap is reused; any other drawable
 * is first drawn onto a new ARGB_8888 bitmap.
 */
package com.special.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Draws the drawable at its own size and writes it to the path in the given format.
     */
    public static boolean saveDrawable(Drawable drawable, String path, Bitmap.CompressFormat format) {
        if (drawable == null || path == null) {
            return false;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic size is -1 for drawables without one, such as a ColorDrawable; clamping to
            // 1 gives a 1x1 bitmap where createBitmap would otherwise fail.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        // The stream is closed on every exit; quality 100 has no effect for lossless formats such
        // as PNG.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
