/*
 * One call sends the results-pop event. action, redcard and topic go through set, while amount and
 * the getUserUid value go through put.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class ResultsPopReport extends KinfocEvent {

    public ResultsPopReport() {
        super("cm_results_pop");
        initCommon();
    }

    public static void reportResultsPop(byte action, byte redcard, int topic, String amount) {
        ResultsPopReport report = new ResultsPopReport();
        report.set("action", action);
        report.set("redcard", redcard);
        report.set("topic", topic);
        report.put("amount", amount);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.report();
    }

}
