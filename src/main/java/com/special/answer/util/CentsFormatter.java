/*
 * Turns a whole number of cents into a decimal string with trailing zeros dropped: 1200 gives
 * "12", 1250 "12.5", 1234 "12.34".
 */
package com.special.answer.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CentsFormatter {
    public static String formatCents(int cents) {
        int i = 2;
        if (cents % 100 == 0) {
            i = 0;
        } else if (cents % 10 == 0) {
            i = 1;
        }
        return new BigDecimal(cents / 100.0D).setScale(i, RoundingMode.HALF_UP).toString();
    }
}
