package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.prefs.PrefsStore;

/**
 * The "common" block of every request: who is asking (uid and token from prefs) and when.
 */
public class Common {
    @SerializedName("uid")
    private String uid;

    @SerializedName("token")
    private String token;

    @SerializedName("time")
    private long time;

    public static Common newInstance() {
        Common common = new Common();
        common.uid = PrefsStore.getInstance().getUserUid();
        common.token = PrefsStore.getInstance().getUserToken();
        // Seconds, not milliseconds: 1,700,000,000,123 ms is sent as 1,700,000,000.
        common.time = System.currentTimeMillis() / 1000;
        return common;
    }
}
