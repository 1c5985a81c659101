/*
 * Decodes a user-info reply whose payload sits under data: Gson fills DataBean, which holds three
 * nested objects for the account, the answer progress and the user, and the account object in turn
 * holds a red-packet-rain record. Every level is reached through getters, so a caller walks
 * getDataBean().getAccountBean().getRedPacketRainIfoBean() and must check each step, since any
 * object whose key is absent stays null. The toString methods chain, so printing DataBean prints
 * the nested objects as well.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.ArrayList;

/**
 * 直接获取用户信息响应
 */
public class UserInfoResponse extends BaseHttpResponse {
    /**
     * The only field this class maps from the reply body besides those of BaseHttpResponse; if
     * data is missing or JSON null, getDataBean returns null.
     */
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Static, so it can be created and used on its own without an enclosing response object.
     */
    public static class DataBean {

        /**
         * Delegates to the nested toString methods through string concatenation; a null child
         * prints as null rather than failing.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "accountBean=" + accountBean +
                    ", answerBean=" + answerBean +
                    ", user=" + user +
                    '}';
        }

        @SerializedName("account")
        private AccountBean accountBean;

        @SerializedName("answer")
        private AnswerBean answerBean;
        @SerializedName("user")
        private UserBean user;

        public AccountBean getAccountBean() {
            return accountBean;
        }

        public void setAccountBean(AccountBean accountBeanX) {
            this.accountBean = accountBeanX;
        }

        public AnswerBean getAnswerBean() {
            return answerBean;
        }

        public void setAnswerBean(AnswerBean answerBeanX) {
            this.answerBean = answerBeanX;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean userX) {
            this.user = userX;
        }

        /**
         * Account figures; balance and next_withdraw_amount are ints while the nested rain record
         * holds floats, so the amounts here are not all of one type.
         */
        public static class AccountBean {

            @Override
            public String toString() {
                return "AccountBean{" +
                        "balance=" + balance +
                        ", next_withdraw_amount=" + next_withdraw_amount +
                        ", RedPacketRainIfoBean=" + RedPacketRainIfoBean +
                        '}';
            }

            @SerializedName("balance")
            private int balance;
            @SerializedName("next_withdraw_amount")
            private int next_withdraw_amount;
            /**
             * The field name starts with a capital, unlike the others, yet the annotation fixes
             * the key as red_packet_rain_info, so Gson ignores the Java spelling.
             */
            @SerializedName("red_packet_rain_info")
            private RedPacketRainIfo RedPacketRainIfoBean;

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getNext_withdraw_amount() {
                return next_withdraw_amount;
            }

            public void setNext_withdraw_amount(int next_withdraw_amount) {
                this.next_withdraw_amount = next_withdraw_amount;
            }

            public RedPacketRainIfo getRedPacketRainIfoBean() {
                return RedPacketRainIfoBean;
            }

            public void setRedPacketRainIfoBean(RedPacketRainIfo redPacketRainIfoBeanX) {
                this.RedPacketRainIfoBean = redPacketRainIfoBeanX;
            }

            /**
             * Nested red-packet-rain record; its JSON key ct is read into red_packet_times, and
             * the two money bounds are floats, so a decimal value from the server keeps its
             * fraction.
             */
            public static class RedPacketRainIfo {
                @SerializedName("ct")
                private int red_packet_times;
                /**
                 * Nothing ties max_money to min_money; a reply with the two swapped is stored as
                 * given.
                 */
                @SerializedName("max_money")
                private float max_money;
                @SerializedName("min_money")
                private float min_money;

                public int getRed_packet_times() {
                    return red_packet_times;
                }

                public void setRed_packet_times(int red_packet_times) {
                    this.red_packet_times = red_packet_times;
                }

                public float getMax_money() {
                    return max_money;
                }

                public void setMax_money(float max_money) {
                    this.max_money = max_money;
                }

                public float getMin_money() {
                    return min_money;
                }

                public void setMin_money(float min_money) {
                    this.min_money = min_money;
                }

                @Override
                public String toString() {
                    return "RedPacketRainIfo{" +
                            "red_packet_times=" + red_packet_times +
                            ", max_money=" + max_money +
                            ", min_money=" + min_money +
                            '}';
                }
            }
        }

        /**
         * Answer progress; its toString covers five of the fields, leaving out todayCorrectCount,
         * question_version and todayWithdrawInfo.
         */
        public static class AnswerBean {
            @Override
            public String toString() {
                return "AnswerBean{" +
                        "checkpoint=" + checkpoint +
                        ", correct=" + correct +
                        ", level=" + level +
                        ", next_withdraw_node=" + next_withdraw_node +
                        ", cont_correct=" + cont_correct +
                        '}';
            }

            @SerializedName("checkpoint")
            private int checkpoint;
            @SerializedName("correct")
            private int correct;
            @SerializedName("level")
            private int level;
            @SerializedName("next_withdraw_node")
            private int next_withdraw_node;
            @SerializedName("cont_correct")
            private int cont_correct;

            @SerializedName("today_correct_count")
            private int todayCorrectCount;
            @SerializedName("question_version")
            private String question_version;
            /**
             * Public and without accessors, unlike the fields above; Gson builds an ArrayList of
             * DailyWithBean entries, and the list is null when the key is absent.
             */
            @SerializedName("today_withdraw_info")
            public ArrayList<DailyWithBean> todayWithdrawInfo;

            /**
             * One entry of today_withdraw_info, with public fields: two ints and a long timestamp,
             * so a timestamp above 2,147,483,647 still parses where an int field would fail.
             */
            public static class DailyWithBean {
                @SerializedName("level")
                public int level;
                @SerializedName("amount")
                public int amount;
                @SerializedName("timestamp")
                public long timestamp;
            }

            public int getCheckpoint() {
                return checkpoint;
            }

            public void setCheckpoint(int checkpoint) {
                this.checkpoint = checkpoint;
            }

            public int getCorrect() {
                return correct;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getNext_withdraw_node() {
                return next_withdraw_node;
            }

            public void setNext_withdraw_node(int next_withdraw_node) {
                this.next_withdraw_node = next_withdraw_node;
            }

            public int getCont_correct() {
                return cont_correct;
            }

            public void setCont_correct(int cont_correct) {
                this.cont_correct = cont_correct;
            }

            public int getTodayCorrectCount() {
                return todayCorrectCount;
            }

            public void setTodayCorrectCount(int todayCorrectCount) {
                this.todayCorrectCount = todayCorrectCount;
            }

            /**
             * Turns a missing or JSON-null question_version into an empty string, so callers can
             * compare or concatenate without a null check; the setter still stores null if given
             * it, and this getter hides that.
             */
            public String getQuestion_version() {
                return question_version == null ? "" : question_version;
            }

            public void setQuestion_version(String question_version) {
                this.question_version = question_version;
            }

        }

        /**
         * Basic identity of the user; toString prints user_id and avatar only.
         */
        public static class UserBean {
            @Override
            public String toString() {
                return "UserBean{" +
                        "user_id='" + user_id + '\'' +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }

            /**
             * Kept as a string; the setter's parameter is named uid but writes this field.
             */
            @SerializedName("user_id")
            private String user_id;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("nickname")
            private String nickname;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String uid) {
                this.user_id = uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
