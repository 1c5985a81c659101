/*
 * Response model for the red-packet-rain report, holding the random amount granted and the new
 * balance as ints.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class RedPacketRainReportResponse extends BaseHttpResponse {
    @SerializedName("rand_amount")
    private int randAmount;

    @SerializedName("balance")
    private int balance;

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

    @Override
    public String toString() {
        // Joins both fields into a single debug line in declaration order; missing keys print as
        // 0.
        return "RedPacketRainReportResponse{" +
                "randAmount=" + randAmount +
                ", balance=" + balance +
                '}';
    }
}
