/*
 * Each reportScratchPop call sends one new event with the action, the getUserUid value and the
 * network code from RewardPopReport.networkType.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class ScratchPopReport extends KinfocEvent {

    public ScratchPopReport() {
        super("cm_dtw_scratchpop");
        initCommon();
    }

    public static void reportScratchPop(byte action) {
        ScratchPopReport report = new ScratchPopReport();
        report.set("action", action);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.set("network", (byte) RewardPopReport.networkType());
        report.report();
    }

}
