/*
 * Body for submitting an answer: the per-answer fields sit in a nested object under the data key,
 * so dataBean must be filled for the answer to be sent. Each flag is an int, and the question id
 * is an int here although question lists carry it as a string.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class AnswerReportRequest  extends BaseHttpRequest {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        @SerializedName("que_type")
        public int que_type;//问题类型
        @SerializedName("question_id")
        public int questionId;//题目ID
        @SerializedName("is_correct")
        public int isCorrect;//是否回答正确
        @SerializedName("reset_cont_correct")
        public int resetContCorrect;//是否重置连续答对
        @SerializedName("doubled_award")
        public int doubledAward;//奖励是否翻倍
    }
}
