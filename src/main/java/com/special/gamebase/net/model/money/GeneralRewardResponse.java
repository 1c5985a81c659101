/*
 * Response model for a reward call: Gson fills the random amount, the balance and two counters
 * from the JSON keys given in the annotations. Getters and setters expose each field directly.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class GeneralRewardResponse extends BaseHttpResponse {
    @SerializedName("rand_amount")
    private int randAmount;

    @SerializedName("balance")
    private int balance;

    /**
     * Both counters are plain ints that stay 0 when the JSON leaves them out.
     */
    @SerializedName("ct")
    private int ct;

    @SerializedName("remain_ct")
    private int remainCt;

    public int getRandAmount() {
        return randAmount;
    }

    public void setRandAmount(int randAmount) {
        this.randAmount = randAmount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public int getRemainCt() {
        return remainCt;
    }

    public void setRemainCt(int remainCt) {
        this.remainCt = remainCt;
    }

    @Override
    public String toString() {
        // Concatenates all four fields into one debug line; the label text comes from this string,
        // not from the class name.
        return "RedPacketRainReportResponse{" +
                "randAmount=" + randAmount +
                ", balance=" + balance +
                ", ct=" + ct +
                ", remain_ct=" + remainCt +
                '}';
    }
}
