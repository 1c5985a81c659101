/*
 * Builds one row for the cm_dtw_precise_range_ad report table with realtime sending enabled. The
 * constructor fills default fields, and the static report call overwrites them and sends the row.
 */
package com.cmcm.ad.i.report;

import com.cmcm.ad.report.BaseReport;

/**
 * 区间广告上报
 */
public class RangeAdReport extends BaseReport {

    public RangeAdReport() {
        setTableName("cm_dtw_precise_range_ad");
        initDefaults();
        enableRealtime();
    }

    private void initDefaults() {
        setAction((byte) 0);
        setFuncType((byte) 0);
        setFbpos("");
        setUptime();
    }

    private RangeAdReport setAction(byte action) {
        put("action", action);
        return this;
    }

    private RangeAdReport setFuncType(byte funcType) {
        put("func_type", funcType);
        return this;
    }

    private RangeAdReport setFbpos(String fbpos) {
        put("fbpos", fbpos);
        return this;
    }

    private RangeAdReport setUptime() {
        // Seconds since the epoch, narrowed to int.
        put("uptime2", (int) (System.currentTimeMillis() / 1000));
        return this;
    }

    /**
     * The int arguments are narrowed to byte, so values outside -128..127 wrap, e.g. 200 becomes
     * -56.
     */
    public static void report(int action, int funcType, String fbpos) {
        // The uptime is set again here, so the timestamp reflects when the report is sent.
        new RangeAdReport()
                .setAction((byte) action)
                .setFuncType((byte) funcType)
                .setUptime()
                .setFbpos(fbpos)
                .report();
    }
}
