/*
 * Builds the "cm_create_notification" analytics event with four byte fields, all set to 0 after
 * initCommon. Each setter returns this, so a caller can set fields and send in one chained
 * expression.
 */
package com.special.popup.feature.a;

import com.special.kinfoc.KinfocEvent;

public class NotificationReport extends KinfocEvent {

    public NotificationReport() {
        super("cm_create_notification");
        initCommon();
        setAction((byte) 0);
        setContentType((byte) 0);
        setDisplayType((byte) 0);
        setReason((byte) 0);
    }

    public NotificationReport setAction(byte action) {
        put("action", action);
        return this;
    }

    public NotificationReport setContentType(byte contentType) {
        put("content_type", contentType);
        return this;
    }

    public NotificationReport setDisplayType(byte displayType) {
        put("display_type", displayType);
        return this;
    }

    public NotificationReport setReason(byte reason) {
        put("reason", reason);
        return this;
    }
}
