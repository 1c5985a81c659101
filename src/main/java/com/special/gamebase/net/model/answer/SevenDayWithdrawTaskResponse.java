/*
 * Seven-day withdrawal task state under data: the current day beside actual_day, the day the task
 * belongs to, a status, and progress given as ct out of total, for example 3 of 5.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class SevenDayWithdrawTaskResponse extends BaseHttpResponse {
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("day")
        public int day;//当前天
        @SerializedName("actual_day")
        public int actual_day;//当前任务属于第几天
        @SerializedName("status")
        public int status;
        @SerializedName("total")
        public int total;//总数
        @SerializedName("ct")
        public int ct;//完成数
    }
}
