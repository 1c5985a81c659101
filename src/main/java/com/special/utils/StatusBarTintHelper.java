/*
 * Colors an activity's status bar. API 21 and up sets the window's color directly, API 19 and 20
 * adds a colored view under a translucent status bar, and older versions are left unchanged. It
 * uses the same "status_bar_tag" tag and height lookup as StatusBarColorHelper, so a bar view
 * added by either class is found and recolored by the other.
 */
package com.special.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

public class StatusBarTintHelper {

    public static void setStatusBarColorRes(Activity activity, ViewGroup layout, @ColorRes int color) {
        if (activity == null) {
            return;
        }
        // Resolves the color resource to an ARGB value. A null activity returns before the lookup.
        int colorValue = activity.getResources().getColor(color);
        setStatusBarColor(activity, layout, colorValue);
    }

    public static void setStatusBarColor(Activity activity, ViewGroup layout, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            applyLollipopStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            applyKitKatStatusBarColor(activity, layout, color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyKitKatStatusBarColor(Activity activity, ViewGroup layout, @ColorInt int color) {
        if (activity == null || layout == null) {
            return;
        }
        // The KitKat path is skipped whenever DeviceUtil.checkSmartBar() returns true.
        if (DeviceUtil.checkSmartBar()) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        View decorViewGroup = window.getDecorView();
        if (null == decorViewGroup || !(decorViewGroup instanceof FrameLayout)) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        FrameLayout frameLayout = (FrameLayout) decorViewGroup;
        // Only the first call adds a view; later calls only recolor it.
        View statusBarView = frameLayout.findViewWithTag("status_bar_tag");
        if (null == statusBarView) {
            statusBarView = new View(activity);
            statusBarView.setTag("status_bar_tag");
            addStatusBarView(activity, layout, frameLayout, statusBarView);
        }
        statusBarView.setBackgroundColor(color);
    }

    private static void addStatusBarView(Activity activity, ViewGroup layout, FrameLayout frameLayout, View statusBarView) {
        // A failed height lookup gives 0, which leaves the added view invisible.
        int statusBarH = StatusBarColorHelper.getStatusBarHeight(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarH);
        lp.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lp);
        frameLayout.addView(statusBarView);

        // This runs only when the view is first added, so a different layout passed on a later
        // call is not made to fit system windows.
        layout.setFitsSystemWindows(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyLollipopStatusBarColor(Activity activity, @ColorInt int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system bar backgrounds drawn for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setSystemUiVisibility replaces the whole flag set. Any other system UI flags already on
        // the decor view are cleared on every call, even when the color is unchanged.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(visibility);

        int currentColor = window.getStatusBarColor();
        if (currentColor == color) {
            return;
        }
        window.setStatusBarColor(color);
    }
}
