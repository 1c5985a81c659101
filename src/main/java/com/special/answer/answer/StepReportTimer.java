/*
 * A singleton whose public progress fields are set by other code. scheduleReport waits ten minutes
 * on a background executor and then reports firstDelay for step 1 or secondDelay for step 2,
 * measured against baseTime; other steps report nothing. The fields are read when the task runs,
 * not when it is scheduled.
 */
package com.special.answer.answer;

import com.special.answer.report.DailyWithdrawReport;
import com.special.concurrent.background.BackgroundExecutor;

/**
 * @function 今日提现进度上报计时器
 * 延迟10分钟后上报进度：不小于基数时上报（进度-基数）/100，否则上报10000+|进度-基数|/100
 */
public class StepReportTimer {

    private static class SingletonHolder {
        private static StepReportTimer INSTANCE = new StepReportTimer();
    }

    private StepReportTimer() {
    }

    public static StepReportTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean enabled;
    public boolean reported;
    public int sessionCount;
    public long startMillis;
    public long endMillis;
    public int sessionLimit;

    //第一个阶段的进度
    public int firstDelay;
    //第二个阶段的进度
    public int secondDelay;
    //基数
    public int baseTime;
    public int stepLimit;
    public int stepValue;
    public int elapsedSlot;

    //阶段从1开始
    public int stage = 1;


    public void scheduleReport(int step) {
        BackgroundExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (step == 1) {
                    reportDelay(firstDelay);
                } else if (step == 2) {
                    reportDelay(secondDelay);
                }
            }
        }, 1000 * 60 * 10);
    }

    /**
     * A difference at or above zero is reported as difference/100. A negative one is reported as
     * 10000 plus its magnitude/100. For example, delay 300 and base 1000 give -700/100 = -7, which
     * is reported as 10007.
     */
    private void reportDelay(int delay) {
        if (delay - baseTime >= 0) {
            int value = (delay - baseTime) / 100;
            new DailyWithdrawReport().setAchieve((short) value).report();
        } else {
            int value = Math.abs((delay - baseTime) / 100) + 10000;
            new DailyWithdrawReport().setAchieve((short) value).report();
        }
    }
}
