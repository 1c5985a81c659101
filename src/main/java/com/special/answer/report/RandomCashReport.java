/*
 * Chained builder for the random-cash event. The constructor records the current network code and
 * zeroes action, source, result count, text and uptime2. An unchained report() therefore still
 * sends every key.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class RandomCashReport extends KinfocEvent {

    public RandomCashReport() {
        super("cm_dtw_randomcash");
        initCommon();
        setNetwork();
        setAction((byte) 0);
        setSource((byte) 0);
        setResultNum(0);
        setText((byte) 0);
        setUptime(0);
    }

    public RandomCashReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public RandomCashReport setSource(byte source) {
        set("source", source);
        return this;
    }

    public RandomCashReport setResultNum(int resultNum) {
        set("result_num", resultNum);
        return this;
    }

    public RandomCashReport setText(byte text) {
        set("text", text);
        return this;
    }

    public RandomCashReport setUptime(int uptime) {
        set("uptime2", uptime);
        return this;
    }

    /**
     * Public, so a caller can refresh the network code captured at construction before sending.
     */
    public RandomCashReport setNetwork() {
        set("network", (byte) RewardPopReport.networkType());
        return this;
    }
}
