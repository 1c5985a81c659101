/*
 * Sign-in status reply decoded by Gson: five int fields plus an integer list under ydb, each
 * private and reached through a getter and setter pair. Missing int keys read as 0, while a
 * missing ydb leaves the list null, so callers of getYdb must check for null before iterating.
 */
package com.special.gamebase.net.model.sign;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class SignInInfoResponse extends BaseHttpResponse {
    @SerializedName("rest_time")
    private int rest_time;
    @SerializedName("total_time")
    private int total_time;

    @SerializedName("day")
    private int day;
    /**
     * Held as an int, not a boolean, so callers compare it numerically.
     */
    @SerializedName("is_attendanced")
    private int is_attendanced;
    @SerializedName("is_reminded")
    private int is_reminded;
    @SerializedName("ydb")
    private List<Integer> ydb;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIs_attendanced() {
        return is_attendanced;
    }

    public void setIs_attendanced(int is_attendanced) {
        this.is_attendanced = is_attendanced;
    }

    public int getIs_reminded() {
        return is_reminded;
    }

    public void setIs_reminded(int is_reminded) {
        this.is_reminded = is_reminded;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made by a caller show in this object.
     */
    public List<Integer> getYdb() {
        return ydb;
    }

    public void setYdb(List<Integer> ydb) {
        this.ydb = ydb;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getRest_time() {
        return rest_time;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }
}
