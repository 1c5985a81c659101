/*
 * One static call builds and sends a daily-red event. It carries the caller's action, a state
 * taken from StepReportTimer, a fixed num of 99 and the getUserUid value.
 */
package com.special.answer.report;

import com.special.answer.answer.StepReportTimer;
import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class DailyRedReport extends KinfocEvent {

    public DailyRedReport() {
        super("cm_idt_dailyred");
        initCommon();
    }

    public static void reportDailyRed(byte action) {
        DailyRedReport report = new DailyRedReport();
        report.set("action", action);
        // state is 1 when StepReportTimer's reported flag is set and 2 otherwise.
        report.set("state", StepReportTimer.getInstance().reported ? (byte) 1 : (byte) 2);
        report.set("num", 99);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.report();
    }
}
