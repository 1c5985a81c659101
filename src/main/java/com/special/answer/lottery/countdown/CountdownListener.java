/*
 * Callbacks that LotteryCountdown sends on each timer tick and once when its timer ends.
 */
package com.special.answer.lottery.countdown;

public interface CountdownListener {
    public void onTick(long millisUntilFinished);

    public void onFinish();
}
