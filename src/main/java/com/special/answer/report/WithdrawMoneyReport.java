/*
 * Builder for the withdraw-money event; the constructor stores the getUserUid value and the
 * network code. reportWithdraw adds the action and reason and sends the event in one call.
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class WithdrawMoneyReport extends KinfocEvent {

    public WithdrawMoneyReport() {
        super("cm_dtw_withdraw_money");
        initCommon();
        setFunc1(PrefsStore.getInstance().getUserUid());
        setNetwork();
    }

    public WithdrawMoneyReport setAction(byte action) {
        set("action", action);
        return this;
    }

    private WithdrawMoneyReport setNetwork() {
        set("network", (byte) RewardPopReport.networkType());
        return this;
    }

    /**
     * reason is put with no empty check, unlike HomepageReport.setBalance.
     */
    public WithdrawMoneyReport setReason(String reason) {
        put("reason", reason);
        return this;
    }

    private WithdrawMoneyReport setFunc1(String func1) {
        put("func1", func1);
        return this;
    }

    public static void reportWithdraw(byte action, String reason) {
        new WithdrawMoneyReport().setAction(action).setReason(reason).report();
    }
}
