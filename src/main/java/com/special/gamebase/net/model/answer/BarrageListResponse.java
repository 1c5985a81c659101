/*
 * Barrage list response: data holds entries with nickname, avatar and a float amount, and the list
 * stays null when the reply has no data key.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class BarrageListResponse extends BaseHttpResponse {

    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("amount")
        public float amount;
        @SerializedName("avatar")
        public String avatar;
    }
}
