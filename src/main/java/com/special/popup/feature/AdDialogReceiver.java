package com.special.popup.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "cmcm.ad.broadcast", sent by AdBroadcastHelper when an ad of the app is clicked: an app
 * installed soon after may be that ad's app, so the activator opens its install window.
 */
public class AdDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent == null || !"cmcm.ad.broadcast".equals(intent.getAction())) {
            return;
        }
        AdAppActivator.getInstance().postponeActivate();
    }
}
