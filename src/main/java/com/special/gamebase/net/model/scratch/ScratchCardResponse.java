/*
 * Gson model for a scratch-card reply carrying three ints, win_num, award_num and ttl, mapped onto
 * camel-case fields; any key missing from the JSON reads as 0.
 */
package com.special.gamebase.net.model.scratch;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * 刮刮乐请求
 */
public class ScratchCardResponse extends BaseHttpResponse{

    @SerializedName("win_num")
    public int winNum;
    @SerializedName("award_num")
    public int awardNum;

    @SerializedName("ttl")
    public int ttl;

    @Override
    public String toString() {
        return "ScratchCardResponse{" +
                "winNum=" + winNum +
                ", awardNum=" + awardNum +
                ", ttl=" + ttl +
                '}';
    }
}
