/*
 * Chained builder for the cash-rain event. The constructor captures the current network code and
 * presets every other field to zero. A caller chains only the setters it needs and then calls
 * report(); any field left unset goes out as zero.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class CashRainReport extends KinfocEvent {

    public CashRainReport() {
        super("cm_dtw_cashrain");
        initCommon();
        setNetwork();
        setAction((byte) 0);
        setSource((byte) 0);
        setResult((byte) 0);
        setResultNum(0);
        setUptime(0);
    }

    public CashRainReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public CashRainReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public CashRainReport setResult(byte result) {
        set("result", result);
        return this;
    }

    public CashRainReport setResultNum(int resultNum) {
        set("result_num", resultNum);
        return this;
    }

    public CashRainReport setUptime(int uptime) {
        set("uptime2", uptime);
        return this;
    }

    /**
     * Reads the network code again when called, so a caller can refresh the value captured at
     * construction before report().
     */
    public CashRainReport setNetwork() {
        set("network", (byte) RewardPopReport.networkType());
        return this;
    }
}
