/*
 * One withdrawal option in IdiomWithdrawListResponse: display name, shown and numeric amounts,
 * type, level and an availability flag, plus two nested IdmoWithdrawCond conditions with matching
 * int markers. A local selection flag sits beside the parsed data so a list can track which option
 * is chosen.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;

public class IdmoWithdrawInfo {
    @SerializedName("name")
    private String name;

    /**
     * The display text and the int amount are separate keys and are never converted into each
     * other here.
     */
    @SerializedName("show_money")
    private String show_money;

    @SerializedName("money")
    private int money;

    @SerializedName("type")
    private int type;

    @SerializedName("withdraw_level")
    private int withdraw_level;

    @SerializedName("can_withdraw")
    private boolean can_withdraw;

    private boolean isSelected;

    /**
     * Each condition stays null when its key is missing, so callers must null-check before reading
     * from it.
     */
    @SerializedName("p0_cond")
    private IdmoWithdrawCond p0_cond;

    @SerializedName("p1_cond")
    private IdmoWithdrawCond p1_cond;

    /**
     * An int, not a boolean; this class does not link it to p0_cond or p1_cond.
     */
    @SerializedName("p0_met")
    private int p0_met;


    @SerializedName("p1_met")
    private int p1_met;

    /**
     * Named in JavaBean boolean style, so the getter reads isSelected() rather than
     * getIsSelected().
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWithdraw_level() {
        return withdraw_level;
    }

    public void setWithdraw_level(int withdraw_level) {
        this.withdraw_level = withdraw_level;
    }

    public boolean isCan_withdraw() {
        return can_withdraw;
    }

    public void setCan_withdraw(boolean can_withdraw) {
        this.can_withdraw = can_withdraw;
    }

    public IdmoWithdrawCond getP0_cond() {
        return p0_cond;
    }

    public void setP0_cond(IdmoWithdrawCond p0_cond) {
        this.p0_cond = p0_cond;
    }

    public IdmoWithdrawCond getP1_cond() {
        return p1_cond;
    }

    public void setP1_cond(IdmoWithdrawCond p1_cond) {
        this.p1_cond = p1_cond;
    }

    public int getP0_met() {
        return p0_met;
    }

    public void setP0_met(int p0_met) {
        this.p0_met = p0_met;
    }

    public int getP1_met() {
        return p1_met;
    }

    public void setP1_met(int p1_met) {
        this.p1_met = p1_met;
    }
}
