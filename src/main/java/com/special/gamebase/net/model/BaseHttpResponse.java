/*
 * Base for response models; Gson fills respCommon from the resp_common object, which
 * BaseRequestCallback checks for ret 0.
 */
package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

public class BaseHttpResponse {
    @SerializedName("resp_common")
    private RespCommon respCommon;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public void setRespCommon(RespCommon respCommon) {
        this.respCommon = respCommon;
    }
}
