/*
 * Static helpers that set up an Activity window: a full-screen layout, a transparent status bar,
 * and the status bar height in pixels. Both window helpers call requestFeature, so they must run
 * before the activity sets its content view. They choose flags by API level. The activity's own
 * onCreate only calls the superclass.
 */
package com.special.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.special.common.R;

public class BaseActivity extends FragmentActivity {

    public static boolean immersiveEnabled = false;

    @Deprecated
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void applyFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Below KitKat only the FLAG_FULLSCREEN above applies. KitKat falls back to a translucent
        // status bar, and Lollipop and later hide the bars with sticky immersive flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // From Android P the layout also extends into the display cutout along the short
                // edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attrs);
                }
            } else {
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attrs);
            }
        }
    }

    public static void applyStatusBarTransparent(Window window, boolean fullscreenByImmersive) {
        if (window == null) {
            return;
        }

        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Before KitKat this method changes nothing beyond the title feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decor = window.getDecorView();
                // On Lollipop and later, the translucent flag set just above is cleared again. A
                // transparent status bar colour replaces it, which needs
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Content lays out under the status bar. Dark status bar icons are requested only
                // when fullscreenByImmersive is true and the API is at least M.
                decor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | (fullscreenByImmersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so an id
        // above zero means it was found.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelOffset(resourceId);
        }
        // A missing id or a zero size falls back to the app's own common_status_bar_height
        // dimension.
        if (statusBarHeight <= 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.common_status_bar_height);
        }

        return statusBarHeight;
    }
}
