/*
 * Creates a notification channel on API 26 and later, choosing its name and importance from the
 * channel id. Below API 26 it returns without doing anything.
 */
package com.special.notification.ongoing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelHelper {
    public static void createChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String name = "工具";
        int importance = NotificationManager.IMPORTANCE_LOW;
        // Without a match, the default name and low importance are used. The weather id only
        // changes the name, and the features id only raises importance to high. The
        // permanent-answer id from PermanentNotificationManager keeps both defaults.
        if ("the_weather_tomorrow".equals(channelId)) {
            name = "实用工具";
        } else if ("notification_channelid_features".equals(channelId)) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        // A failure is printed and swallowed, so callers go on to post anyway.
        try {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
