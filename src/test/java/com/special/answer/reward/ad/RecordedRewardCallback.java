package com.special.answer.reward.ad;

/**
 * A reward callback that writes down what it is told, in order: "noAd;", "shown;",
 * "finished:&lt;rewarded&gt;;".
 */
public class RecordedRewardCallback implements RewardAdCallback {

    /**
     * Tests compare the whole string, so both the order and the count of calls matter; one extra
     * call breaks an equals check.
     */
    public final StringBuilder events = new StringBuilder();

    @Override
    public void onNoAd() {
        events.append("noAd;");
    }

    @Override
    public void onShown() {
        events.append("shown;");
    }

    @Override
    public void onFinished(boolean rewarded) {
        events.append("finished:").append(rewarded).append(';');
    }
}
