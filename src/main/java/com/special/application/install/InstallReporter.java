/*
 * Builds the "cm_cn_install" report. The constructor fills the common fields, then action, the
 * process code and isupdate 0, so each new instance already carries them.
 */
package com.special.application.install;

import com.special.base.process.AppProcessInfo;
import com.special.kinfoc.KinfocEvent;

public class InstallReporter extends KinfocEvent {
    public InstallReporter() {
        super("cm_cn_install");
        initCommon();
        setAction();
        setProcess();
        setIsUpdate();
    }

    /**
     * action 字段，固定为 1
     */
    private InstallReporter setAction() {
        set("action", (byte) 1);
        return this;
    }

    /**
     * The process code is 1 in the UI process, 2 in the service process and 0 otherwise; the UI
     * check runs first.
     */
    public InstallReporter setProcess() {
        set("process",
                AppProcessInfo.isUIProcess() ? (byte) 1 : (AppProcessInfo.isServiceProcess() ? (byte) 2 : (byte) 0));
        return this;
    }

    public InstallReporter setIsUpdate() {
        set("isupdate", 0);
        return this;
    }
}
