/*
 * Response model whose withdrawal amount sits in a nested data object, parsed with Gson.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class DailyWithdrawResponse  extends BaseHttpResponse {
    public static class DailyWithdrawDataBean{
        /**
         * Stays 0 when the data object has no amount key.
         */
        @SerializedName("amount")
        public int amount;

    }
    @SerializedName("data")
    public DailyWithdrawDataBean dataBean;
}
