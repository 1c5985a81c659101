/*
 * Analytics event "cm_cn_cooler_jpush_start_service" with a single waketype byte.
 */
package com.special.push.jpush.a;

import com.special.kinfoc.KinfocEvent;

public class JpushStartServiceReport extends KinfocEvent {

    public JpushStartServiceReport() {
        super("cm_cn_cooler_jpush_start_service");
        reset();
    }

    @Override
    public void reset() {
        setWakeType((byte) 0);
    }

    public JpushStartServiceReport setWakeType(byte wakeType) {
        put("waketype", wakeType);
        return this;
    }

}
