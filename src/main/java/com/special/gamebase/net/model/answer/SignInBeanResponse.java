/*
 * Sign-in state returned by both the info and finish endpoints: data holds the streak and status
 * flags, and list holds one entry per day with its amount and double flag.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class SignInBeanResponse extends BaseHttpResponse {

    public DataBean data;
    public List<DayBean> list;

    public static class DataBean {
        public int seq_day;//连续签到天数
        public int red_packet_status;//红包状态
        public int status;
    }

    public static class DayBean {
        public int day_no;
        public int amount;
        public int is_double;
        public int status;
    }
}
