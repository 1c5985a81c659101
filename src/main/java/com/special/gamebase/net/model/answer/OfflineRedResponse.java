/*
 * Offline reward result: data holds event type, money and completion flag, and is null when the
 * reply has no data.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

public class OfflineRedResponse extends BaseHttpResponse {
    public DataBean data;

    public static class DataBean {
        public int event_type;
        public int money;
        public int is_complete;
    }
}
