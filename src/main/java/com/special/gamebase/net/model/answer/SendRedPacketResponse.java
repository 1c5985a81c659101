/*
 * Red-packet report result: balance, ct, random amount and remaining count sit at the top level
 * beside resp_common, not under data. The others object holds completed and maximum task counts
 * and is null if absent.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class SendRedPacketResponse extends BaseHttpResponse {
    @SerializedName("balance")
    public int balance;
    @SerializedName("ct")
    public int ct;
    @SerializedName("rand_amount")
    public int randAmount;//随机红包金额
    @SerializedName("remain_ct")
    public int remainCt;//剩余次数
    @SerializedName("others")
    public OtherBean others;

    public static class OtherBean {
        public int task_ct;//已完成次数
        public int task_max_ct;//最大次数
    }
}
