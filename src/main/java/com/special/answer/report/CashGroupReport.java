/*
 * Each reportCashGroup call sends one new event with the normalized source, the action, the result
 * count and the network code shared through RewardPopReport.networkType.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class CashGroupReport extends KinfocEvent {
    public CashGroupReport() {
        super("cm_dtw_cashgroup");
        initCommon();
    }

    public static void reportCashGroup(int sourceType, byte action, int resultNum) {
        CashGroupReport report = new CashGroupReport();
        report.set("source", sourceOf(sourceType));
        report.set("action", action);
        report.set("result_num", resultNum);
        report.set("network", (byte) RewardPopReport.networkType());
        report.report();
    }

    /**
     * Collapses the caller's source to two codes: 2 stays 2, and any other value, such as 0 or 5,
     * becomes 1.
     */
    private static byte sourceOf(int sourceType) {
        return 2 != sourceType ? (byte) 1 : (byte) 2;
    }
}
