package com.special.popup.feature;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.popup.FeaturesPreferences;
import com.special.popup.PopupConfig;

/**
 * Polls for the feature pop-up: every cloud-configured interval (cm_dtw_outfun/timed_polling, in
 * minutes) an alarm sends type 102 to PermanentService, which hands it to FeatureDataHandler.
 */
public class FeaturesNotifyService {
    public static final int TYPE_POPUP_DATA = 102;

    /**
     * Called on every start of PermanentService; within one interval of the last scheduling the
     * pending alarm is kept, so frequent starts do not push it back.
     */
    public static void scheduleCloudTimer() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        // Cloud minutes to milliseconds: 30 gives 1,800,000.
        long interval = PopupConfig.getTimedPollingInterval() * 60 * 1000L;
        long now = System.currentTimeMillis();
        long lastStart = FeaturesPreferences.getInstance().getNotifyServiceStartTime();
        // A start within one interval of the last scheduling keeps the pending alarm rather than
        // pushing it back.
        if (now - lastStart < interval) {
            return;
        }
        FeaturesPreferences.getInstance().recordNotifyServiceStartTime();
        Intent intent = new Intent(context, PermanentService.class);
        intent.putExtra("cheOnAppUsageChangeExck_type", TYPE_POPUP_DATA);
        // Request code 102 and the same intent identify this alarm; FLAG_UPDATE_CURRENT and
        // setRepeating replace an earlier one rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getService(context, TYPE_POPUP_DATA, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, now + interval, interval, pendingIntent);
    }
}
