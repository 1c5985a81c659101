/*
 * Stores the cooldown for in-quiz random cash as a timestamp in AnswerPrefs, where 0 means no
 * cooldown and -1 means disabled.
 */
package com.special.answer.redPacket;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;

public class RedPacketCooldown {

    /**
     * 禁用随机现金
     */
    public static void disable() {
        AnswerPrefs.getInstance().setShowInnerRedPkgTime(-1);
    }


    /**
     * 清除cd
     */
    public static void clear() {
        AnswerPrefs.getInstance().setShowInnerRedPkgTime(0);
    }

    /**
     * 记录时间
     */
    public static void markNow() {
        AnswerPrefs.getInstance().setShowInnerRedPkgTime(System.currentTimeMillis());

    }

    /**
     * cd时间是否结束
     */
    public static boolean isExpired() {
        long last = AnswerPrefs.getInstance().getShowInnerRedPkgTime();
        if (last == 0) {
            return true;
        }

        if (last < 0) {
            return false;
        }

        // The configured number is in seconds: for 60 the cooldown is 60000 ms, and expiry needs
        // strictly more than that to have passed since markNow.
        long cd = AnswerCloudConfig.getRandomCaskCashNum() * 1000L;
        long now = System.currentTimeMillis();
        if (now - last > cd) {
            return true;
        }

        return false;
    }

}
