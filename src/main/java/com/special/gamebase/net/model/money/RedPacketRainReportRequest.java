/*
 * Request model that reports a red-packet-rain result: a fractional amount, two counters and a
 * doubling flag, all set through setters.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class RedPacketRainReportRequest extends BaseHttpRequest {
    /**
     * A float, so fractional amounts are sent as is.
     */
    @SerializedName("money")
    private float money;

    @SerializedName("ct")
    private int ct;

    @SerializedName("rct")
    private int rct;

    /**
     * Sent as an int, not a boolean; it stays 0 unless setIsDouble is called.
     */
    @SerializedName("is_double")
    private int isDouble;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public int getRct() {
        return rct;
    }

    public void setRct(int rct) {
        this.rct = rct;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }
}
