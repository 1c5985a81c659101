/*
 * Answers calendar questions about epoch-millisecond timestamps and the current hour, building
 * fresh Calendar instances in the default time zone on every call, so results follow that zone and
 * nothing is cached.
 */
package com.special.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    private static TimeZone timeZone = null;

    //是否是当天
    public static boolean isToday(long timeInMillis){

        Calendar today = Calendar.getInstance();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeInMillis);

        return target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && target.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(long d1, long d2) {
        Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar.getInstance();
        dateOne.setTimeInMillis(d1);
        dateTwo.setTimeInMillis(d2);
        // Year plus day of year identifies one calendar day in the default zone, so 23:59 and
        // 00:01 on consecutive dates differ.
        return (dateOne.get(Calendar.YEAR) == dateTwo.get(Calendar.YEAR)
                && dateOne.get(Calendar.DAY_OF_YEAR) == dateTwo.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 判断当前时间是否在指定时间段内
     *
     * @param firstTime 起始时间点(24h化,例如：11-->11:00)
     * @param lastTime  结束时间点
     * @return true if in the range of time
     * 例如：00:01-->第1个小时
     */
    public static boolean isCurrentHourInRange(int firstTime, int lastTime) {
        if (firstTime >= lastTime) {
            return false;
        }
        int currentTime;
        Calendar currentDate = Calendar.getInstance();
        // Hours count from 1, so 10:30 gives 11 and matches range 9 to 11, while 11:15 gives 12
        // and fails; both bounds are inclusive, and a range across midnight is rejected above.
        currentTime = currentDate.get(Calendar.HOUR_OF_DAY) + 1;
        return currentTime >= firstTime && currentTime <= lastTime;
    }

}
