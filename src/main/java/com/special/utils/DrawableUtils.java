/*
 * Builds rectangle GradientDrawable backgrounds with rounded corners, an optional fill and an
 * optional border, converting dp sizes to pixels through DeviceUtil.dpToPx.
 */
package com.special.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /**
     * 创建圆角背景。
     * 使用范例（创建一个背景色为 Color.RED，圆角为 20dp，无边框的 Drawable）：
     * GradientDrawable drawable = DrawableUtils.createRoundedDrawable(this, 20, Color.RED);
     * 使用：drawable 的实际类型为 GradientDrawable
     * 颜色传 -1 表示不设置对应的填充或边框
     */
    public static GradientDrawable createRoundedDrawable(Context context, float radius,
                                                         int colorBg) {
        // A border color of -1 skips the stroke, so the width 0 passed here is never used.
        return createRoundedDrawable(context, radius, colorBg, -1, 0);
    }

    public static GradientDrawable createRoundedDrawable(Context context, float radius,
                                                         int colorBg, int colorBorder,
                                                         int borderWidth) {
        // radius and borderWidth are in dp. Because -1 marks a color as not set, 0xFFFFFFFF, which
        // is -1 as an int, cannot be used as a fill or border color.
        int radiusInPx = DeviceUtil.dpToPx(context, radius);

        GradientDrawable drawable = new GradientDrawable();
        try {
            drawable.setShape(GradientDrawable.RECTANGLE);

            drawable.setCornerRadius(radiusInPx);
            if (colorBorder != -1) {
                drawable.setStroke(DeviceUtil.dpToPx(context, borderWidth), colorBorder);
            }
            if (colorBg != -1) {
                drawable.setColor(colorBg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
