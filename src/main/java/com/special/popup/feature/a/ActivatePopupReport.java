/*
 * Builds and sends the "cm_activate_popup" analytics event, which carries an action code and an ad
 * platform code. Each setter keeps its value both in a field and in the event payload. report()
 * compares those fields with the ones from the previous send and drops a repeat made in the same
 * millisecond with unchanged values.
 */
package com.special.popup.feature.a;

import android.os.Process;

import com.special.base.process.AppProcessInfo;
import com.special.kinfoc.KinfocEvent;
import com.special.utils.Logger;

public class ActivatePopupReport extends KinfocEvent {
    private byte action;
    private byte adPlatform;
    private byte lastAction;
    private byte lastAdPlatform;
    /**
     * Together with lastAction and lastAdPlatform, this records the previous send made by
     * report(); all three start at zero.
     */
    private long lastReportTime;

    public ActivatePopupReport() {
        super("cm_activate_popup");
        // Both codes default to 0, so both keys are filled before initCommon runs.
        setAction((byte) 0);
        setAdPlatform((byte) 0);
        initCommon();
    }

    @Override
    protected void refresh() {
        super.refresh();
    }

    public ActivatePopupReport setAction(byte action2) {
        this.action = action2;
        put("action", action2);
        return this;
    }

    public ActivatePopupReport setAdPlatform(byte adPlatform2) {
        this.adPlatform = adPlatform2;
        put("ad_platform", adPlatform2);
        return this;
    }

    public ActivatePopupReport setActionByIndex(int index) {
        // Any index of 1 or more maps to action 5; zero and negative indexes map to 4.
        return setAction((byte) (index >= 1 ? 5 : 4));
    }

    public ActivatePopupReport setAdPlatformByIndex(int index) {
        return setAdPlatform((byte) (index >= 1 ? 7 : 6));
    }

    /**
     * "tt" gives 1 and "gdt" gives 2; any other name, including null, gives 0 because equals is
     * called on the literal.
     */
    public ActivatePopupReport setAdPlatformByName(String name) {
        byte b;
        if ("tt".equals(name)) {
            b = 1;
        } else if ("gdt".equals(name)) {
            b = 2;
        } else {
            b = 0;
        }
        return setAdPlatform(b);
    }

    public void report() {
        Logger.log("cm_activate_popup", "cm_activate_popup  doReport " + AppProcessInfo.getProcessName() + "  " + Process.myPid());
        long current = System.currentTimeMillis();
        // 同一毫秒内内容相同的上报视为重复，忽略
        if (this.lastReportTime == current && this.lastAction == this.action && this.lastAdPlatform == this.adPlatform) {
            Logger.log("cm_activate_popup", "cm_activate_popup  疑似重复上报 " + this.data);
            return;
        }
        this.lastReportTime = System.currentTimeMillis();
        this.lastAction = this.action;
        this.lastAdPlatform = this.adPlatform;
        send();
    }
}
