package com.special.answer.giftRain;

import com.special.answer.config.AnswerPrefs;

/**
 * Whether a red-packet rain can be offered: the same rule RedPacketRainStrategy checks before it
 * opens the rain, rounds left today.
 */
public class RedPacketRainEligibility {

    public static boolean isEligible() {
        // Reads the count cached by RedPacketRainActivity, so it reflects the last server answer
        // or accepted report.
        return AnswerPrefs.getInstance().getRedPacketRainTimes() > 0;
    }

    public static boolean canShowRedPacketRain() {
        return isEligible();
    }
}
