/*
 * Gson response for the withdrawal list. It adds the user's level data and the list of withdrawal
 * options to the fields inherited from BaseHttpResponse.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class WithdrawListResponse extends BaseHttpResponse {


    @SerializedName("user")
    private WithdrawUser user;

    /**
     * Parsed from the JSON key "data"; this stays null if the key is absent.
     */
    @SerializedName("data")
    private List<WithdrawInfo> withdraw_info_list;

    public List<WithdrawInfo> getWithdraw_info_list() {
        return withdraw_info_list;
    }

    public void setWithdraw_info_list(List<WithdrawInfo> infoList) {
        withdraw_info_list = infoList;
    }

    public WithdrawUser getUser() {
        return user;
    }

    public void setUser(WithdrawUser user) {
        this.user = user;
    }
}
