/*
 * Logs both arguments, then sends an app-wide "cmcm.ad.broadcast" intent whose only extra is
 * "from"; adplatformid appears only in the log.
 */
package com.special.common.adbroadcast;

import android.content.Intent;

import com.special.base.application.BaseApplication;
import com.special.utils.Logger;

public class AdBroadcastHelper {
    public static void sendAdBroadcast(String from,String adplatformid) {

        Logger.debug("ad_app", "AdDownloadOpenHelper send broadcast  adSource=" + from + " adType=" + adplatformid);

        Intent intent = new Intent("cmcm.ad.broadcast");
        intent.putExtra("from", from);
        BaseApplication.getApplication().sendBroadcast(intent);
    }

}
