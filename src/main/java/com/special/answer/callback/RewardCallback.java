package com.special.answer.callback;

/**
 *
 * The callback of reward
 *
 */
public interface RewardCallback {

    /**
     * Called with the gold amount granted; the value is passed through as given.
     */
    void onReward(int gold);
}
