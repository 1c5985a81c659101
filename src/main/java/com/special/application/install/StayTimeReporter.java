/*
 * Builds the "cm_dtw_usetime" report with the common fields; setUseTime adds the usetime string
 * and returns the event for chaining.
 */
package com.special.application.install;

import com.special.kinfoc.KinfocEvent;

public class StayTimeReporter extends KinfocEvent {
    public StayTimeReporter() {
        super("cm_dtw_usetime");
        initCommon();
    }

    public StayTimeReporter setUseTime(String useTime) {
        setString("usetime", useTime);
        return this;
    }
}
