/*
 * Request model carrying a reward type and a doubling flag, both sent as integers under snake_case
 * JSON keys.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class GeneralRewardRequest extends BaseHttpRequest {
    @SerializedName("reward_type")
    private int rewardType;

    /**
     * The flag is an int, not a boolean, so it is sent as a number; the shown code gives no fixed
     * set of values.
     */
    @SerializedName("is_double")
    private int isDouble;

    /**
     * The only constructor takes both values, so callers must supply them at creation.
     */
    public GeneralRewardRequest(int rewardType, int isDouble) {
        this.rewardType = rewardType;
        this.isDouble = isDouble;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string from both fields in declaration order.
        return "GeneralRewardRequest{" +
                "rewardType=" + rewardType +
                ", isDouble=" + isDouble +
                '}';
    }
}
