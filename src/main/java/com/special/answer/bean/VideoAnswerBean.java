/*
 * Groups result wrappers for question and answer requests, each carrying a failure flag plus an
 * error code and message from BaseData. QuestionData adds a list of questions and a refresh flag;
 * AnswerData adds the report data.
 */
package com.special.answer.bean;

import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;

import java.util.List;

public class VideoAnswerBean {
    public static class BaseData {
        public boolean isFailed = false;
        public int errorCode;
        public String errorMsg;

        public BaseData(boolean isFailed) {
            this.isFailed = isFailed;
        }
    }

    public static class QuestionData extends BaseData {
        public List<AnswerQustionResponse.AnswerQuestionBean> dataList;
        public boolean isRefresh = true;

        /**
         * This constructor always marks the result as failed; use the two-argument form to build a
         * successful result.
         */
        public QuestionData(boolean isRefresh) {
            super(true);
            this.isRefresh = isRefresh;
        }

        public QuestionData(boolean isFailed, boolean isRefresh) {
            super(isFailed);
            this.isRefresh = isRefresh;
        }
    }

    public static class AnswerData extends BaseData {
        public AnswerReportResponse.DataBean data;

        /**
         * Defaults to a failed result, so callers set data only after a successful request.
         */
        public AnswerData() {
            super(true);
        }

        public AnswerData(boolean isFailed) {
            super(isFailed);
        }
    }
}
