package com.special.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns string resources written with HTML tags (colour, bold) into styled text.
 */
public class TextFormatUtil {

    public static Spanned fromHtml(String html) {
        // Null becomes empty styled text.
        if (html == null) {
            html = "";
        }
        // From N the mode must be given; LEGACY keeps the single-argument behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
