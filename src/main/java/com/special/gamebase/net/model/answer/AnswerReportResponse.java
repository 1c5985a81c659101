/*
 * Answer-report result whose data key binds, through BaseHttpResponseAnswer, to DataBean: counts,
 * streak, checkpoint, award and the next withdrawal node. The nested red-packet and other-reward
 * objects are null when the JSON omits them. No field has @SerializedName, so each matches its
 * JSON key by name.
 */
package com.special.gamebase.net.model.answer;

public class AnswerReportResponse extends BaseHttpResponseAnswer<AnswerReportResponse.DataBean> {
    public static class DataBean {
        public int correct_count;
        public int cont_correct;//连续答对
        public int today_correct_count;//今日答对题数
        public SendRedPacketBean send_red_envelopes;//发放红包
        public OtherBean others;//其他奖励
        public int checkpoint;//关卡数
        public int award;//奖励
        public int next_withdraw_node;//距离下个提现节点
        public int next_withdraw_amount;//距离下个提现节点金额
    }

    public static class SendRedPacketBean {

        public int event_type;//红包类型
        public int is_complete;//是否完成
        public int money;
    }

    public static class OtherBean {
        public int event_type;//奖励类型
        public int award2;
        public int award3;
    }
}
