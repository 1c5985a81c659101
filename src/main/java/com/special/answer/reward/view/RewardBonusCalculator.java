/*
 * Maps a streak length to a bonus percentage by range, with 0 below 5 and a cap of 50.
 */
package com.special.answer.reward.view;

/**
 * 连对奖励计算工具类
 * 用于计算不同连对数量对应的奖励加成百分比
 */
public class RewardBonusCalculator {

    public static int calculateBonus(int continueRight) {
        // The ranges join almost smoothly: 15 gives 20, 16 gives 21, 29 gives 30 and 30 gives 30.
        // Integer division truncates, so 20 gives 11 + 40/3 = 24.
        if (continueRight >= 5 && continueRight <= 15) {
            // 5-15连对，加成为连对数+5
            return continueRight + 5;
        } else if (continueRight > 15 && continueRight < 30) {
            // 16-29连对，加成为连对数*2/3+11
            return 11 + continueRight * 2 / 3;
        } else if (continueRight >= 30 && continueRight <= 50) {
            // 30-50连对，加成等于连对数
            return continueRight;
        } else if (continueRight > 50) {
            // 50题后，封顶50%
            return 50;
        }
        
        return 0;
    }
}
