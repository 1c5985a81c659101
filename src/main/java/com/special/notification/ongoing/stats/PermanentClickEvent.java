/*
 * Builds the analytics event for a tap on the permanent notification. create sets both type
 * fields, maps the tool id through NotificationToolDefine.getDefine and fixes tipsclick to "0".
 * The caller then calls report().
 */
package com.special.notification.ongoing.stats;

import com.special.kinfoc.KinfocEvent;
import com.special.notification.ongoing.items.base.NotificationToolDefine;

public class PermanentClickEvent extends KinfocEvent {
    public PermanentClickEvent() {
        super("cm_cn_majia_noti_permanent_click");
        super.initCommon();
    }

    public static PermanentClickEvent create(byte type1, byte type2, int action) {
        PermanentClickEvent event = new PermanentClickEvent();
        event.setType1(type1);
        event.setType2(type2);
        // The id is narrowed to a byte before lookup, so values above 127 wrap, e.g. 200 becomes
        // -56.
        event.setAction(NotificationToolDefine.getDefine((byte) action));
        event.setTipsClick("0");
        return event;
    }

    public void setType1(byte type1) {
        super.put("type1", type1);
    }

    public void setType2(byte type2) {
        super.put("type2", type2);
    }

    public void setAction(int action) {
        super.put("action", action);
    }

    public void setTipsClick(String tips_click) {
        super.put("tipsclick", tips_click);
    }
}
