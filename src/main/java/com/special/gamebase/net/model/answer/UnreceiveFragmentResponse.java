/*
 * Fragment progress overview: data carries the held count (has_ct) and the available count
 * (available_ct) against total, plus an id kept as a string; data is null when the key is missing.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class UnreceiveFragmentResponse extends BaseHttpResponse {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("has_ct")
        public int hasCount;
        @SerializedName("available_ct")
        public int availableCount;
        @SerializedName("total")
        public int total;
        @SerializedName("id")
        public String id;
    }
}
