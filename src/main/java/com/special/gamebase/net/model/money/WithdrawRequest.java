/*
 * Request model carrying a single int amount for a withdrawal.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class WithdrawRequest extends BaseHttpRequest {
    @SerializedName("money")
    private int money;

    /**
     * Returns the int widened to double, for example 50 becomes 50.0.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

}
