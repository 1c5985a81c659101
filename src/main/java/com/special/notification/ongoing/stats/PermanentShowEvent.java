/*
 * Builds the analytics event sent each time the permanent notification is posted. create sets both
 * type fields and fills five show slots with tool ids mapped through
 * NotificationToolDefine.getDefine. It then fixes tipsshow to "0", and the caller sends the event
 * with report().
 */
package com.special.notification.ongoing.stats;

import com.special.kinfoc.KinfocEvent;
import com.special.notification.ongoing.items.base.NotificationToolDefine;

public class PermanentShowEvent extends KinfocEvent {
    public PermanentShowEvent() {
        super("cm_cn_majia_noti_permanent_show");
        super.initCommon();
    }

    public static PermanentShowEvent create(byte type1, byte type2, int s1, int s2, int s3, int s4, int s5) {
        PermanentShowEvent event = new PermanentShowEvent();
        event.setType1(type1);
        event.setType2(type2);
        // Each id is narrowed to a byte before lookup, so 200 would become -56.
        // PermanentNotificationManager passes the same id to all five slots, so they hold one
        // value.
        event.setShow1(NotificationToolDefine.getDefine((byte) s1));
        event.setShow2(NotificationToolDefine.getDefine((byte) s2));
        event.setShow3(NotificationToolDefine.getDefine((byte) s3));
        event.setShow4(NotificationToolDefine.getDefine((byte) s4));
        event.setShow5(NotificationToolDefine.getDefine((byte) s5));
        // tipsshow is always "0" here; no parameter sets it.
        event.setTipsShow("0");
        return event;
    }

    public void setType1(byte type1) {
        super.put("type1", type1);
    }

    public void setType2(byte type2) {
        super.put("type2", type2);
    }

    public void setShow1(int show1) {
        super.put("show1", show1);
    }

    public void setShow2(int show2) {
        super.put("show2", show2);
    }

    public void setShow3(int show3) {
        super.put("show3", show3);
    }

    public void setShow4(int show4) {
        super.put("show4", show4);
    }

    public void setShow5(int show5) {
        super.put("show5", show5);
    }

    public void setTipsShow(String tips_show) {
        super.put("tipsshow", tips_show);
    }
}
