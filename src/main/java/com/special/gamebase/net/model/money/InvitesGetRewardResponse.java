/*
 * Response model for an invite reward, holding the coin amount granted, a text amount and the
 * running coin total.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class InvitesGetRewardResponse extends BaseHttpResponse {
    @SerializedName("coin")
    private int coin;

    /**
     * Kept as a String, unlike the int coin fields.
     */
    @SerializedName("rmb")
    private String rmb;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("total_coin")
    private int total_coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }
}
