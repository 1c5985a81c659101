/*
 * Sends the scratch event with a normalized source, the action, a result count and the network
 * code. The source mapping is the same as CashGroupReport's.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class ScratchReport extends KinfocEvent {
    public ScratchReport() {
        super("cm__dtw_scratch");
        initCommon();
    }

    public static void reportScratch(int sourceType, byte action, int resultNum) {
        ScratchReport report = new ScratchReport();
        report.set("source", sourceOf(sourceType));
        report.set("action", action);
        report.set("result_num", resultNum);
        report.set("network", (byte) RewardPopReport.networkType());
        report.report();
    }

    /**
     * Only 2 maps to 2; every other input, including 0 and negatives, maps to 1.
     */
    private static byte sourceOf(int sourceType) {
        return 2 != sourceType ? (byte) 1 : (byte) 2;
    }
}
