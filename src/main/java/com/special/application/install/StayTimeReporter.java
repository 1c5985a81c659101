package com.special.application.install;

import com.special.kinfoc.InfocEvent;

public class StayTimeReporter extends InfocEvent {
    public StayTimeReporter() {
        super("cm_dtw_usetime");
        initCommonFields();
    }

    /**
     * usetime is sent as a string, so the caller picks its unit and format.
     */
    public StayTimeReporter setUseTime(String useTime) {
        setString("usetime", useTime);
        return this;
    }
}
