/*
 * Request body for a scratch-card report: the constructor fills money and is_double, which Gson
 * writes under those keys together with any BaseHttpRequest fields.
 */
package com.special.gamebase.net.model.scratch;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

/**
 * 刮刮卡发送请求
 */
public class ScratchCardReportRequest extends BaseHttpRequest {

    @SerializedName("money")
    public int money;
    @SerializedName("is_double")
    public int is_double;

    public ScratchCardReportRequest(int money, int is_double){
        this.money=money;
        this.is_double=is_double;
    }

}
