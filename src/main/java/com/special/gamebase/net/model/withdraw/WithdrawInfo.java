/*
 * Gson data model for one withdrawal option in a server response. Each annotated field is filled
 * from the JSON key named in its @SerializedName, and the nested progress object becomes a
 * WithdrawProgressInfo. The isSelected and type fields have no annotation and are set by app code
 * through their setters. All accessors only read and write fields, with no checks or conversion.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawInfo {

    @SerializedName("name")
    private String name;

    /**
     * This is a String kept beside the integer money field. The shown text and the numeric amount
     * come from separate JSON keys, and neither is derived from the other.
     */
    @SerializedName("show_money")
    private String show_money;

    @SerializedName("money")
    private int money;

    @SerializedName("withdraw_type")
    private int withdraw_type;

    @SerializedName("withdraw_level")
    private int withdraw_level;

    @SerializedName("desc")
    private String desc;

    @SerializedName("status")
    private int status;

    /**
     * This is null when the JSON omits "progress_info" or sends null, so check it before reading
     * any ratios.
     */
    @SerializedName("progress_info")
    private WithdrawProgressInfo progress_info;

    /**
     * This starts false on each new instance, because Gson builds the object through its no-arg
     * constructor. It changes only through setSelected, or if the JSON carries a key literally
     * named "isSelected".
     */
    private boolean isSelected = false;

    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_money() {
        return show_money;
    }

    public void setShow_money(String show_money) {
        this.show_money = show_money;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(int withdraw_type) {
        this.withdraw_type = withdraw_type;
    }

    public int getWithdraw_level() {
        return withdraw_level;
    }

    public void setWithdraw_level(int withdraw_level) {
        this.withdraw_level = withdraw_level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WithdrawProgressInfo getProgress_info() {
        return progress_info;
    }

    public void setProgress_info(WithdrawProgressInfo progress_info) {
        this.progress_info = progress_info;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field except type; a null progress_info prints as "null".
     */
    @Override
    public String toString() {
        return "WithdrawInfo{" +
                "name='" + name + '\'' +
                ", show_money='" + show_money + '\'' +
                ", money=" + money +
                ", withdraw_type=" + withdraw_type +
                ", withdraw_level=" + withdraw_level +
                ", desc='" + desc + '\'' +
                ", status=" + status +
                ", progress_info=" + progress_info +
                ", isSelected=" + isSelected +
                '}';
    }
}
