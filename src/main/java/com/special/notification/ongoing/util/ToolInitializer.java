/*
 * Collapses the expanded notification shade by calling a no-argument StatusBarManager method
 * through reflection, picking the method name from the SDK level.
 */
package com.special.notification.ongoing.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ToolInitializer {
    public static void collapseStatusBar(Context context) {
        // API 16 及以下使用 collapse，之后使用 collapsePanels
        invokeStatusBarMethod(context, Build.VERSION.SDK_INT <= 16 ? "collapse" : "collapsePanels");
    }

    // 通过反射调用 StatusBarManager 的无参方法
    private static void invokeStatusBarMethod(Context context, String methodName) {
        if (context != null && !TextUtils.isEmpty(methodName)) {
            try {
                Object statusBarService = context.getSystemService("statusbar");
                // StatusBarManager is not part of the public SDK, so the class and its method are
                // looked up by name; any failure, including a missing method, is only printed and
                // otherwise ignored.
                Class statusBarClass = Class.forName("android.app.StatusBarManager");
                Method method = statusBarClass.getMethod(methodName);
                method.invoke(statusBarService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
