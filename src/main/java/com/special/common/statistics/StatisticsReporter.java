package com.special.common.statistics;

import com.special.kinfoc.KinfocEvent;

/**
 * Reports each step of the OCPA activation and tracking requests: the request kind, the step
 * (request sent, result, failure ...) and its message.
 */
public class StatisticsReporter extends KinfocEvent {

    private StatisticsReporter() {
        super("cm_cn_ocpa_report");
        initCommon();
    }

    public static void report(byte type, byte step, String msg) {
        // eventCode defaults to 0.
        report(type, step, msg, (byte) 0);
    }

    public static void report(byte type, byte step, String msg, byte eventCode) {
        // A new row for each call, so values never carry over from one report to the next.
        StatisticsReporter r = new StatisticsReporter();
        r.set("type", type);
        r.set("step", step);
        r.set("msg", msg);
        r.set("event_code", eventCode);
        r.report();
    }
}
