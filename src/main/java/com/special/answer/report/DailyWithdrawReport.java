/*
 * Chained builder for the daily-withdraw event. The constructor zeroes all six fields, so report()
 * with no setters still sends every key, and each setter returns this for chaining.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class DailyWithdrawReport extends KinfocEvent {
    public DailyWithdrawReport() {
        super("cm_dtw_dailywithdraw");
        initCommon();
        setAction((byte) 0);
        setRewardA((byte) 0);
        setRewardB((byte) 0);
        setSource((byte) 0);
        setHoldType((byte) 0);
        // achieve is the only short field; the rest are bytes. A caller casting a larger int gets
        // a wrapped value, e.g. 40000 becomes -25536.
        setAchieve((short) 0);
    }

    public DailyWithdrawReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public DailyWithdrawReport setRewardA(byte rewardA) {
        set("reward_a", rewardA);
        return this;
    }

    public DailyWithdrawReport setRewardB(byte rewardB) {
        set("reward_b", rewardB);
        return this;
    }

    public DailyWithdrawReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public DailyWithdrawReport setHoldType(byte holdType) {
        set("hold_type", holdType);
        return this;
    }

    public DailyWithdrawReport setAchieve(short achieve) {
        set("achieve", achieve);
        return this;
    }

    /**
     * Only delegates to KinfocEvent.submit, so behaviour matches the parent.
     */
    @Override
    protected void submit() {
        super.submit();
    }
}
