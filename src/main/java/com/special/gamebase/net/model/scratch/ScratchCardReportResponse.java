/*
 * Holds the server's reply to a scratch-card report, read by Gson from rand_amount, balance, ct
 * and remain_ct on top of the BaseHttpResponse fields; a key absent from the JSON leaves its int
 * at 0.
 */
package com.special.gamebase.net.model.scratch;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * 刮刮卡发送请求响应
 */
public class ScratchCardReportResponse extends BaseHttpResponse {
    @SerializedName("rand_amount")
    public int rand_amount;
    @SerializedName("balance")
    public int balance;
    @SerializedName("ct")
    public int ct;

    @SerializedName("remain_ct")
    public int remain_ct;

    /**
     * Lists only the four fields declared here, none from BaseHttpResponse.
     */
    @Override
    public String toString() {
        return "ScratchCardReportResponse{" +
                "rand_amount=" + rand_amount +
                ", balance=" + balance +
                ", ct=" + ct +
                ", remain_ct=" + remain_ct +
                '}';
    }
}
