package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * Reply to a withdrawal: the amount paid out, in cents.
 */
public class WithdrawResponse extends BaseHttpResponse {
    /**
     * Cents: 150 is 1.50. A reply without "money" reads as 0.
     */
    @SerializedName("money")
    private int money;

    public int getMoney() {
        return money;
    }
}
