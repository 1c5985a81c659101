/*
 * Chained builder for the lottery event; the constructor only stores the getUserUid value. Each of
 * the three static helpers fills all six remaining fields before report(), using zeros for those
 * it does not take, so every event it sends carries the same keys.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class LotteryReport extends KinfocEvent {

    public LotteryReport() {
        super("cm_dtw_lottery_new");
        initCommon();
        setFunc1(PrefsStore.getInstance().getUserUid());
    }

    private void setFunc1(String func1) {
        put("func1", func1);
    }

    public LotteryReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public LotteryReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public LotteryReport setState(byte state) {
        set("state", state);
        return this;
    }

    public LotteryReport setTask(int task) {
        set("task", task);
        return this;
    }

    public LotteryReport setResultNum(int resultNum) {
        set("result_num", resultNum);
        return this;
    }

    public LotteryReport setStatus(byte status) {
        set("status", status);
        return this;
    }

    /**
     * Action-level report: source, task and state are zero, and status comes from the caller.
     */
    public static void reportAction(byte action, byte status, int result) {
        new LotteryReport().setSource((byte) 0).setAction(action).setResultNum(result).setTask(0).setState((byte) 0).setStatus(status).report();
    }

    /**
     * Detail report: every field except status comes from the caller, and status is zero.
     */
    public static void reportDetail(byte source, byte action, int result, int task, byte state) {
        new LotteryReport().setSource(source).setAction(action).setResultNum(result).setTask(task).setState(state).setStatus((byte) 0).report();
    }

    /**
     * Same as reportDetail, but action is fixed at 0.
     */
    public static void reportState(byte source, int result, int task, byte state) {
        new LotteryReport().setSource(source).setAction((byte) 0).setResultNum(result).setTask(task).setState(state).setStatus((byte) 0).report();
    }
}
