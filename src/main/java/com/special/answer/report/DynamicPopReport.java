/*
 * Each reportDynamicPop call creates a fresh instance and sends it at once. It carries the action,
 * the type1 code, the getUserUid value and the network code from RewardPopReport.networkType.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class DynamicPopReport extends KinfocEvent {

    public DynamicPopReport() {
        super("cm_dtw_dynamicpop");
        initCommon();
    }

    public static void reportDynamicPop(byte action, byte type1) {
        DynamicPopReport report = new DynamicPopReport();
        report.set("action", action);
        report.set("type1", type1);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.set("network", (byte) RewardPopReport.networkType());
        report.report();
    }

}
