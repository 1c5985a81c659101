/*
 * Keeps scratch-card progress in preferences through one lazily created shared instance. It stores
 * the round number, the count within that round and two timestamps, each under its own key and
 * read back as 0 when absent.
 */
package com.special.scratchcard.prefs;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

public class ScratchCardPrefs extends BasePrefs {

    private static final LazyValue<ScratchCardPrefs> holder = new LazyValue<ScratchCardPrefs>(){

        @Override
        protected ScratchCardPrefs create() {
            return newInstance();
        }

        protected ScratchCardPrefs newInstance(){
            return new ScratchCardPrefs();
        }
    };

    public static ScratchCardPrefs getInstance(){
        return holder.get();
    }

    /**
     * Private so instances come only from getInstance.
     */
    private ScratchCardPrefs(){}

    private static final String KEY_SCRATCH_CARD_ROUND = "scratch_card_round";
    private static final String KEY_SCRATCH_CARD_TIMES_CURRENT_ROUND = "scratch_card_times_current_round";
    private static final String KEY_SCRATCH_CARD_LAST_TIME = "scratch_card_last_time";
    private static final String KEY_SCRATCH_CARD_TIME = "scratch_card_time";


    public int getRound(){
        return getInt2(KEY_SCRATCH_CARD_ROUND, 0);
    }

    public int getTimesCurrentRound(){
        return getInt2(KEY_SCRATCH_CARD_TIMES_CURRENT_ROUND, 0);
    }

    public long getLastTime(){
        return getLong2(KEY_SCRATCH_CARD_LAST_TIME, 0L);
    }

    public void setLastTime(long milliseconds){
        putLong2(KEY_SCRATCH_CARD_LAST_TIME, milliseconds);
    }

    public void setRound(int round){
        putInt2(KEY_SCRATCH_CARD_ROUND, round);
    }

    public void setTimesCurrentRound(int times){
        putInt2(KEY_SCRATCH_CARD_TIMES_CURRENT_ROUND, times);
    }

    public long getTime(){
        return getLong2(KEY_SCRATCH_CARD_TIME, 0L);
    }

    /**
     * Stores the current wall-clock time under a different key from setLastTime, whose value is
     * whatever the caller passes; getTime reads this one back.
     */
    public void recordTime(){
        putLong2(KEY_SCRATCH_CARD_TIME, System.currentTimeMillis());
    }
}
