/*
 * Plain Gson model of a user record: each private field is bound to a JSON key by its annotation
 * and exposed through a getter and setter, with no logic beyond toString. Several Java names
 * differ from their keys, so searching the code by JSON key will miss them: uid lands in uid2 and
 * ydb_balance in coinTotal. Absent ints read as 0 and absent strings as null.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * The JSON key uid is stored in uid2 while the accessors are named getUid and setUid; the
     * field can be renamed freely as long as the annotation keeps the key.
     */
    @SerializedName("uid")
    private String uid2;
    @SerializedName("today_steps")
    private int todaySteps;
    /**
     * The ydb_balance key fills coinTotal, and toString prints it back under the label ydbBalance
     * rather than the field name.
     */
    @SerializedName("ydb_balance")
    private int coinTotal;
    @SerializedName("today_ydb")
    private int todayYdb;
    @SerializedName("ydb_from_friends")
    private int ydbFromFriends;
    @SerializedName("revenue_balance")
    private int revenueBalance;
    @SerializedName("revenue_withdraw")
    private int revenueWithdraw;
    @SerializedName("withdraw_count")
    private int withdrawCount;
    @SerializedName("num_friends_1")
    private int numFriends1;
    @SerializedName("num_friends_2")
    private int numFriends2;
    /**
     * Key and field both spell Form; changing the spelling inside the annotation would stop the
     * server value from being read.
     */
    @SerializedName("ydb_history_form_friends")
    private int ydbHistoryFormFriends;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * An int rather than a boolean, as with get_unionid below; the class attaches no meaning to
     * particular values.
     */
    @SerializedName("bind_mobile")
    private int bindMobile;

    @SerializedName("gender")
    private int gender;

    /**
     * Held as a string, so leading zeros or a plus sign survive; Gson also accepts a JSON number
     * here and turns it into text.
     */
    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("get_unionid")
    private int getUnionid;

    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a number becomes a Double,
     * text a String, true or false a Boolean, an object a map and an array a list; callers must
     * check the type before casting.
     */
    @SerializedName("freeze")
    private Object freeze;

    /**
     * A string like uid, null when the key is missing.
     */
    @SerializedName("parent_uid")
    private String parentUid;

    public String getUid() {
        return uid2;
    }

    public void setUid(String uid) {
        this.uid2 = uid;
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    public void setTodaySteps(int todaySteps) {
        this.todaySteps = todaySteps;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public int getTodayYdb() {
        return todayYdb;
    }

    public void setTodayYdb(int todayYdb) {
        this.todayYdb = todayYdb;
    }

    public int getYdbFromFriends() {
        return ydbFromFriends;
    }

    public void setYdbFromFriends(int ydbFromFriends) {
        this.ydbFromFriends = ydbFromFriends;
    }

    public int getRevenueBalance() {
        return revenueBalance;
    }

    public void setRevenueBalance(int revenueBalance) {
        this.revenueBalance = revenueBalance;
    }

    public int getRevenueWithdraw() {
        return revenueWithdraw;
    }

    public void setRevenueWithdraw(int revenueWithdraw) {
        this.revenueWithdraw = revenueWithdraw;
    }

    public int getWithdrawCount() {
        return withdrawCount;
    }

    public void setWithdrawCount(int withdrawCount) {
        this.withdrawCount = withdrawCount;
    }

    public int getNumFriends1() {
        return numFriends1;
    }

    public void setNumFriends1(int numFriends1) {
        this.numFriends1 = numFriends1;
    }

    public int getNumFriends2() {
        return numFriends2;
    }

    public void setNumFriends2(int numFriends2) {
        this.numFriends2 = numFriends2;
    }

    public int getYdbHistoryFormFriends() {
        return ydbHistoryFormFriends;
    }

    public void setYdbHistoryFormFriends(int ydbHistoryFormFriends) {
        this.ydbHistoryFormFriends = ydbHistoryFormFriends;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getGetUnionid() {
        return getUnionid;
    }

    public void setGetUnionid(int getUnionid) {
        this.getUnionid = getUnionid;
    }

    public Object getFreeze() {
        return freeze;
    }

    public void setFreeze(Object freeze) {
        this.freeze = freeze;
    }

    public String getParentUid() {
        return parentUid;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    /**
     * Prints every field, with strings wrapped in single quotes; null strings show as null, and
     * freeze shows whatever its runtime type prints.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid2 + '\'' +
                ", todaySteps=" + todaySteps +
                ", ydbBalance=" + coinTotal +
                ", todayYdb=" + todayYdb +
                ", ydbFromFriends=" + ydbFromFriends +
                ", revenueBalance=" + revenueBalance +
                ", revenueWithdraw=" + revenueWithdraw +
                ", withdrawCount=" + withdrawCount +
                ", numFriends1=" + numFriends1 +
                ", numFriends2=" + numFriends2 +
                ", ydbHistoryFormFriends=" + ydbHistoryFormFriends +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", bindMobile=" + bindMobile +
                ", gender=" + gender +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", getUnionid=" + getUnionid +
                ", freeze=" + freeze +
                ", parentUid='" + parentUid + '\'' +
                '}';
    }
}
