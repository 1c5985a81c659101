/*
 * Builds a per-day key from the local calendar date in the form year_month_day.
 */
package com.special.redpacket.c;

import java.util.Calendar;

public final class DateKeys {
    public static String todayKey() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; no part is zero-padded, so month index 2
        // and day 5 end in "_3_5".
        return c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DAY_OF_MONTH);
    }
}
