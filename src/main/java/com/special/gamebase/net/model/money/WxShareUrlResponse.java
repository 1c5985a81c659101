/*
 * Response model holding a single share URL string.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class WxShareUrlResponse extends BaseHttpResponse {
    /**
     * Stays null when the JSON has no wx_share_url key.
     */
    @SerializedName("wx_share_url")
    private String wx_share_url;

    public String getWx_share_url() {
        return wx_share_url;
    }

    public void setWx_share_url(String wx_share_url) {
        this.wx_share_url = wx_share_url;
    }
}
