/*
 * Treats only null or zero-length text as empty; spaces count as content.
 */
package com.special.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return (text == null || text.length() <= 0);
    }

}
