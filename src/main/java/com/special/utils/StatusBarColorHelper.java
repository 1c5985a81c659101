/*
 * Colors an activity's status bar. On API 21 and up it sets the window's status bar color
 * directly. On API 19 and 20 it makes the bar translucent and places a colored View at the top of
 * the decor FrameLayout; the view is tagged "status_bar_tag", is as tall as the status bar, and is
 * reused on later calls. Older versions are left unchanged. The status bar height comes from a
 * reflective lookup of a platform-internal dimension resource.
 */
package com.special.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.special.utils.compat.CompatFlags;

import java.lang.reflect.Field;

public class StatusBarColorHelper {

    public static void setStatusBarColorRes(Activity activity, ViewGroup layout, int color) {
        if (activity == null) {
            return;
        }
        // color is a resource id here and is resolved to an ARGB value before delegating. A null
        // activity returns before the lookup.
        int colorValue = activity.getResources().getColor(color);
        setStatusBarColor(activity, layout, colorValue);
    }

    public static void setStatusBarColor(Activity activity, ViewGroup layout, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            applyLollipopStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            applyKitKatStatusBarColor(activity, layout, color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyKitKatStatusBarColor(Activity activity, ViewGroup layout, int color) {
        if (activity == null || layout == null) {
            return;
        }
        if (CompatFlags.shouldSkipStatusBarTint()) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        View decorViewGroup = window.getDecorView();
        // The decor view must be a FrameLayout because the bar view is added with FrameLayout
        // params and top gravity.
        if (null == decorViewGroup || !(decorViewGroup instanceof FrameLayout)) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        FrameLayout frameLayout = (FrameLayout) decorViewGroup;
        // Because the view is found by its tag, only the first call adds one and later calls just
        // recolor it. The fitsSystemWindows change in addStatusBarView applies only to the layout
        // passed on that first call.
        View statusBarView = frameLayout.findViewWithTag("status_bar_tag");
        if (null == statusBarView) {
            statusBarView = new View(activity);
            statusBarView.setTag("status_bar_tag");
            addStatusBarView(activity, layout, frameLayout, statusBarView);
        }
        statusBarView.setBackgroundColor(color);
    }

    private static void addStatusBarView(Activity activity, ViewGroup layout, FrameLayout frameLayout, View statusBarView) {
        // If the height lookup fails this is 0, and the added view is invisible.
        int statusBarH = getStatusBarHeight(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarH);
        lp.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lp);
        frameLayout.addView(statusBarView);

        // This lets the content layout be padded by the system window inset, so it starts below
        // the translucent bar instead of under the colored view.
        layout.setFitsSystemWindows(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyLollipopStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The status bar color is drawn only when the window draws system bar backgrounds and the
        // translucent flag is off. So both flags are set first, even when the color is unchanged.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int currentColor = window.getStatusBarColor();
        if (currentColor == color) {
            return;
        }
        window.setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        try {
            // The field holds the resource id. Its value is parsed from its string form and
            // resolved to pixels for this context. Any failure prints the stack and returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int statusBarHeight = context.getResources().getDimensionPixelSize(x);
            return statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
