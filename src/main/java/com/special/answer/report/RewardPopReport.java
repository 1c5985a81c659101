/*
 * Sends the reward-pop event and also holds networkType, the network-code helper the other report
 * classes in this package call.
 */
package com.special.answer.report;

import com.special.base.application.BaseApplication;
import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class RewardPopReport extends KinfocEvent {

    public RewardPopReport() {
        super("cm_dtw_rewardpop_new");
        initCommon();
    }

    public static void reportRewardPop(byte action) {
        RewardPopReport report = new RewardPopReport();
        report.set("action", action);
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.set("network", (byte) networkType());
        report.report();
    }

    /**
     * Returns NetworkUtils' type for the application context. Callers cast it to byte, so 64 and
     * any code up to 127 survive unchanged.
     */
    public static int networkType() {
        int ret = com.special.utils.NetworkUtils.getNetworkType(BaseApplication.getContext());
        // a type of 0 is reported as 64
        if (ret == 0) {
            ret = 64;
        }
        return ret;
    }
}
