/*
 * Shared by the fragment-collect and fragment-task endpoints: data gives the collected count
 * (has_ct) and total, and list gives the tasks with their server status codes.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class CollectDebrisResponse extends BaseHttpResponse {

    public ProgressBean data;
    public List<DebrisBean> list;

    public static class ProgressBean {
        @SerializedName("has_ct")
        public int current;
        public int total;
    }

    public static class DebrisBean {
        @SerializedName("task_id")
        public int taskId;
        @SerializedName("task_name")
        public String taskName;

        @SerializedName("task_day_text")
        public String numOfDays;

        public String type;

        public int status;

        // maps the server status to the local task status
        public byte getTaskStatus() {
            // Server status 0 becomes 3, 1 stays 1, 2 stays 2, and 3 becomes 4; any other value,
            // such as 5 or -1, falls through to 0.
            if (status == 0) {
                return 3;
            } else if (status == 1) {
                return 1;
            } else if (status == 2) {
                return 2;
            } else if (status == 3) {
                return 4;
            }
            return 0;
        }

    }

}
