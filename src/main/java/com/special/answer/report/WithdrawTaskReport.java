/*
 * Builder for the withdraw-task event; the constructor stores the getUserUid value. The two static
 * helpers set action, state, type1 and days, narrowing ints to bytes, then call report().
 */
package com.special.answer.report;

import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class WithdrawTaskReport extends KinfocEvent {

    public WithdrawTaskReport() {
        super("cm_dtw_withdrawtask");
        initCommon();
        setFunc1(PrefsStore.getInstance().getUserUid());
    }

    private void setFunc1(String func1) {
        put("func1", func1);
    }

    public WithdrawTaskReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public WithdrawTaskReport setState(byte state) {
        set("state", state);
        return this;
    }

    public WithdrawTaskReport setType(byte type) {
        set("type1", type);
        return this;
    }

    public WithdrawTaskReport setDays(byte days) {
        set("days", days);
        return this;
    }

    public static void reportTask(int action, int state, int type) {
        // A day count of 0 is sent as 1; other values only pass through the byte cast, so 3 stays
        // 3.
        int days = SevenDayWithdrawTaskView.getDays();
        new WithdrawTaskReport().setAction((byte) action).setState((byte) state).setType((byte) type).setDays((byte) (days == 0 ? 1 : days)).report();
    }

    /**
     * Sends state 0, type 0 and days 1 without reading SevenDayWithdrawTaskView.
     */
    public static void reportSimpleTask(int action) {
        new WithdrawTaskReport().setAction((byte) action).setState((byte) 0).setType((byte) 0).setDays((byte) 1).report();
    }
}
