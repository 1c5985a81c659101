/*
 * Result of opening an outer red packet: Gson reads rand_amount and balance into private int
 * fields, which are exposed through getters and setters; a key missing from the reply leaves its
 * field at 0.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class AnswerRedPackageResponse extends BaseHttpResponse {
    //随机金额
    @SerializedName("rand_amount")
    private int rand_amount;
    //余额
    @SerializedName("balance")
    private int balance;

    public int getRand_amount() {
        return rand_amount;
    }

    public void setRand_amount(int rand_amount) {
        this.rand_amount = rand_amount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
