/*
 * Small text helpers: a blank check that ignores surrounding whitespace, a colored span over one
 * range, and two-decimal formatting.
 */
package com.special.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
    private static boolean enabled = true;

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() < 1;
    }

    public static SpannableString createColorSpan(String text, int start, int end, int color) {
        // An end of 0 means the span runs to the end of text. This runs before the empty check, so
        // text must not be null.
        if(end == 0) {
            end = text.length();
        }

        // An out-of-range or empty range returns the text uncolored rather than throwing.
        if(TextUtils.isEmpty(text) || start < 0 || end > text.length() || start >= end) {
            return new SpannableString(text);
        }

        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, 33);
        return span;
    }

    public static String formatTwoDecimals(float f) {
        // Uses the default locale, so 3.14159f gives "3.14", or "3,14" where the decimal separator
        // is a comma.
        return String.format("%.2f", new Object[]{Float.valueOf(f)});
    }


    public StringUtils() {
    }
}
