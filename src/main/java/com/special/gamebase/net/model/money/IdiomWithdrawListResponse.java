/*
 * Response model listing withdrawal options along with a coin total and an amount kept as text;
 * Gson builds each list element as an IdmoWithdrawInfo.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class IdiomWithdrawListResponse extends BaseHttpResponse {

    @SerializedName("total_coin")
    private int total_coin;

    /**
     * Kept as a String, so any formatting from the server is kept as is.
     */
    @SerializedName("rmb")
    private String rmb;
    /**
     * Stays null when the key is absent, so callers must check before looping over it.
     */
    @SerializedName("withdraw_info_list")
    private List<IdmoWithdrawInfo> withdraw_info_list;

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public List<IdmoWithdrawInfo> getWithdraw_info_list() {
        return withdraw_info_list;
    }

    public void setWithdraw_info_list(List<IdmoWithdrawInfo> withdraw_info_list) {
        this.withdraw_info_list = withdraw_info_list;
    }
}
