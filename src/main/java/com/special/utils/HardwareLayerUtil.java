/*
 * Switches a hardware-accelerated view to a software layer through reflection, doing nothing on
 * older APIs or views already drawn in software.
 */
package com.special.utils;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public class HardwareLayerUtil {

    public static void useSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method m = View.class.getMethod("isHardwareAccelerated");
                boolean accel = (Boolean) m.invoke(view);
                if (accel) {
                    m = View.class.getMethod("setLayerType", int.class, Paint.class);
                    // 1 is View.LAYER_TYPE_SOFTWARE; any reflection failure is silently ignored.
                    m.invoke(view, 1, null);
                }
            } catch (Exception e) {
            }
        }
    }
}
