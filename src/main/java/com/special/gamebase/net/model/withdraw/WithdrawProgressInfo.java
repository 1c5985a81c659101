/*
 * Gson model of the progress attached to a withdrawal option: an overall ratio, three per-rank
 * ratios and an optional nested WithdrawViceProgressInfo. Accessors are plain field reads and
 * writes with no range checks, so each ratio holds whatever float the server sends.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawProgressInfo {

    /**
     * Gson leaves a float at 0.0 when its key is missing, so a zero ratio cannot be told apart
     * from an absent one.
     */
    @SerializedName("ratio")
    private float ratio;

    @SerializedName("rank_1_ratio")
    private float rank_1_ratio;

    @SerializedName("rank_2_ratio")
    private float rank_2_ratio;

    @SerializedName("rank_3_ratio")
    private float rank_3_ratio;

    /**
     * This is null when "vice_progress_info" is missing, and toString then prints "null" for it.
     */
    @SerializedName("vice_progress_info")
    private WithdrawViceProgressInfo vice_progress_info;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    public float getRank_1_ratio() {
        return rank_1_ratio;
    }

    public void setRank_1_ratio(float rank_1_ratio) {
        this.rank_1_ratio = rank_1_ratio;
    }

    public float getRank_2_ratio() {
        return rank_2_ratio;
    }

    public void setRank_2_ratio(float rank_2_ratio) {
        this.rank_2_ratio = rank_2_ratio;
    }

    public float getRank_3_ratio() {
        return rank_3_ratio;
    }

    public void setRank_3_ratio(float rank_3_ratio) {
        this.rank_3_ratio = rank_3_ratio;
    }

    public WithdrawViceProgressInfo getVice_progress_info() {
        return vice_progress_info;
    }

    public void setVice_progress_info(WithdrawViceProgressInfo vice_progress_info) {
        this.vice_progress_info = vice_progress_info;
    }

    @Override
    public String toString() {
        return "WithdrawProgressInfo{" +
                "ratio=" + ratio +
                ", rank_1_ratio=" + rank_1_ratio +
                ", rank_2_ratio=" + rank_2_ratio +
                ", rank_3_ratio=" + rank_3_ratio +
                ", vice_progress_info=" + vice_progress_info +
                '}';
    }
}
