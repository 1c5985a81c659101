package com.special.popup.feature;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Tells a dark theme from a light one by the brightness of the theme's window background.
 */
public class ThemeDetector {

    /**
     * False for a null context, so callers treat it as a light theme.
     */
    public boolean detect(Context context) {
        if (context == null) {
            return false;
        }
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        try {
            // A theme without colorBackground reads as white, so light. A grey of 0x303030 gives
            // 48/255 ≈ 0.19, which is dark.
            int color = array.getColor(0, Color.WHITE);
            // Perceived brightness below half counts as a dark theme.
            double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return brightness < 0.5;
        } finally {
            // Recycled in finally so the array is returned even if reading throws.
            array.recycle();
        }
    }
}
