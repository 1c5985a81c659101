/*
 * Response model for a turntable result with a fractional random amount and an integer balance.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class LuckTurntableResponse extends BaseHttpResponse {
    /**
     * A float, unlike the int amount in the other responses; getRandAmout and setRandAmout read
     * and write it.
     */
    @SerializedName("rand_amount")
    private float rand_amount;

    @SerializedName("balance")
    private int balance;

    public float getRandAmout() {
        return rand_amount;
    }

    public void setRandAmout(float rand_amount) {
        this.rand_amount = rand_amount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
