/*
 * Request model for a withdrawal, carrying the amount, a withdraw type and a withdraw level as int
 * fields mapped to snake_case keys.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class UserWithdrawRequest extends BaseHttpRequest {
        @SerializedName("money")
        private int money;

        @SerializedName("withdraw_type")
        private int withdraw_type;

        public int getWithdraw_type() {
                return withdraw_type;
        }

        public void setWithdraw_type(int withdraw_type) {
                this.withdraw_type = withdraw_type;
        }

        /**
         * Reads the field declared further down; field order does not affect Gson mapping.
         */
        public int getWithdraw_level() {
                return withdraw_level;
        }

        public void setWithdraw_level(int withdraw_level) {
                this.withdraw_level = withdraw_level;
        }

        @SerializedName("withdraw_level")
        private int withdraw_level;

        /**
         * Widens the stored int to double, so 100 comes back as 100.0, while setMoney still takes
         * an int.
         */
        public double getMoney() {
                return money;
        }

        public void setMoney(int money) {
                this.money = money;
        }
}
