/*
 * Reads the default display's metrics once and caches three values in static fields: whether the
 * screen is taller than a fixed height-to-width ratio, its aspect ratio, and how its height in dp
 * compares with a 640 dp baseline. initScale must run before the getters. Until then they return
 * false and 1.0, and a null context leaves those defaults in place.
 */
package com.special.answer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenScaleUtil {
    private static boolean tallScreen;
    private static float aspectRatio;
    private static float tallScale = 1.0f;
    private static float heightScale = 1.0f;

    public static void initScale(Context context) {
        if (context == null){
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度
        int screenHeight = dm.heightPixels; //屏幕高度
        float density = dm.density; // 屏幕密度
        int densityDpi = dm.densityDpi; // 屏幕密度 dpi
        // Worked example: 1080x2340 pixels gives a ratio of about 2.167, which is above 1.881, so
        // tallScreen becomes true and tallScale about 1.152.
        double currentPercent = ((double) (dm.heightPixels)) / ((double) (dm.widthPixels));
        if (currentPercent > 1.881f) {
            tallScreen = true;
            tallScale = (float) currentPercent/1.881f;
        }
        aspectRatio = (float) currentPercent;
        if (currentPercent >= 1.5){
            // Height in dp divided by 640: at density 3, 2340 px is 780 dp, giving about 1.219.
            // Ratios below 1.5 keep the scale at 1.0.
            heightScale = (screenHeight/density)/640f;
        }
    }

    public static boolean isTallScreen() {
        return tallScreen;
    }

    public static float getTallScale(){
        return tallScale;
    }

    public static float getHeightScale() {
        return heightScale;
    }
}
