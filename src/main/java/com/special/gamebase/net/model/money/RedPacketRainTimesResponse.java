/*
 * Response model holding one count from the JSON key ct, exposed under a longer descriptive name.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class RedPacketRainTimesResponse extends BaseHttpResponse {
    /**
     * The annotation links the short key ct to this longer field name, so the field can be renamed
     * without changing the JSON.
     */
    @SerializedName("ct")
    private int redPacketRainTimes;

    public int getRedPacketRainTimes() {
        return redPacketRainTimes;
    }

    public void setRedPacketRainTimes(int redPacketRainTimes) {
        this.redPacketRainTimes = redPacketRainTimes;
    }

    @Override
    public String toString() {
        return "RedPacketRainTimesResponse{" +
                "redPacketRainTimes=" + redPacketRainTimes +
                '}';
    }
}
