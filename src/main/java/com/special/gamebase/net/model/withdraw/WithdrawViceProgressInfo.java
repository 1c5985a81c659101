/*
 * Gson model for the secondary progress nested in WithdrawProgressInfo: a float ratio and integer
 * grade values, each read from the JSON key on its field. Accessors only copy values, and nothing
 * ties cur_grade to next_grade or bounds vice_ratio.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawViceProgressInfo {

    @SerializedName("vice_ratio")
    private float vice_ratio;

    /**
     * Both grade fields stay 0 when their keys are missing, so a 0 in both can also mean the data
     * was absent.
     */
    @SerializedName("cur_grade")
    private int cur_grade;

    @SerializedName("next_grade")
    private int next_grade;

    @SerializedName("ct")
    private int ct;

    public float getVice_ratio() {
        return vice_ratio;
    }

    public void setVice_ratio(float vice_ratio) {
        this.vice_ratio = vice_ratio;
    }

    public int getCur_grade() {
        return cur_grade;
    }

    public void setCur_grade(int cur_grade) {
        this.cur_grade = cur_grade;
    }

    public int getNext_grade() {
        return next_grade;
    }

    public void setNext_grade(int next_grade) {
        this.next_grade = next_grade;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    @Override
    public String toString() {
        return "WithdrawViceProgressInfo{" +
                "vice_ratio=" + vice_ratio +
                ", cur_grade=" + cur_grade +
                ", next_grade=" + next_grade +
                ", ct=" + ct +
                '}';
    }
}
