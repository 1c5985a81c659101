package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "resp_common" block of every response: ret 0 is success, any other ret comes with msg.
 */
public class RespCommon {
    /**
     * Gson leaves a missing "ret" at 0, so a reply without it reads as success.
     */
    @SerializedName("ret")
    private int ret;

    @SerializedName("msg")
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }
}
