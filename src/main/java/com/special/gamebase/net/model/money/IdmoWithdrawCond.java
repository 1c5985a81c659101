/*
 * A single progress condition nested inside IdmoWithdrawInfo, pairing a text description with two
 * counts and a condition type read from JSON.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;

public class IdmoWithdrawCond {
    @SerializedName("desc")
    private String desc;
    /**
     * The two counts are independent ints; this class does not compare them or derive any progress
     * from them.
     */
    @SerializedName("already_get")
    private int already_get;
    @SerializedName("need_get")
    private int need_get;
    /**
     * A raw int with no constants or checks in this class.
     */
    @SerializedName("cond_type")
    private int cond_type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAlready_get() {
        return already_get;
    }

    public void setAlready_get(int already_get) {
        this.already_get = already_get;
    }

    public int getNeed_get() {
        return need_get;
    }

    public void setNeed_get(int need_get) {
        this.need_get = need_get;
    }

    public int getCond_type() {
        return cond_type;
    }

    public void setCond_type(int cond_type) {
        this.cond_type = cond_type;
    }
}
