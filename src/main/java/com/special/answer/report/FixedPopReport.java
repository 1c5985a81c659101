/*
 * Each reportFixedPop call sends one new event with the given action, the getUserUid value and the
 * network code from RewardPopReport.networkType.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class FixedPopReport extends KinfocEvent {

    public FixedPopReport() {
        super("cm__dtw_fixedpop");
        initCommon();
    }

    public static void reportFixedPop(byte action) {
        FixedPopReport report = new FixedPopReport();
        report.set("action", action);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.set("network", (byte) RewardPopReport.networkType());
        report.report();
    }

}
