/*
 * Each reportSignIn call sends one event with the action, the getUserUid value and the day count
 * turned into a string, so 7 is sent as "7".
 */
package com.special.answer.report;

import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class SignInReport extends KinfocEvent {
    public SignInReport() {
        super("cm_idt_signin");
        initCommon();
    }

    public static void reportSignIn(byte action, int days) {
        SignInReport report = new SignInReport();
        report.set("action", action);
        report.put("days", String.valueOf(days));
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.report();
    }
}
