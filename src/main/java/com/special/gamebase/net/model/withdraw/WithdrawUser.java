/*
 * Gson model holding only the user's current level, read from the "cur_level" key.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawUser {

    @SerializedName("cur_level")
    private int cur_level;

    public int getCur_level() {
        return cur_level;
    }

    public void setCur_level(int cur_level) {
        this.cur_level = cur_level;
    }


}
