/*
 * Checks a single feature poll. launchAfterConsent runs, the poll preferences are reset and
 * notifications turned off. pollOnce then starts PermanentService, finds the alarm it scheduled
 * whose intent has type 102, and replays that intent into the service. Finally it scans the
 * started activities for the card.
 */
package com.special.popup.feature;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.runStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.special.base.service.PermanentService;
import com.special.popup.FeaturesPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The feature pop-up as PermanentService polls for it: its start schedules the poll through
 * /popup/IPopupToolService, the alarm brings type 102 back, and NotifyCardHelper's rules decide.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureDataHandlerTest {

    private static Intent pollIntent(Application app) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Every scheduled alarm is checked, because the poll is picked out by its extra value of
        // 102, not by its place in the list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms without this extra read as 0 and are passed over.
            if (intent.getIntExtra("cheOnAppUsageChangeExck_type", 0) == 102) {
                return intent;
            }
        }
        return null;
    }

    private static Intent pollOnce(Application app) {
        ServiceController<PermanentService> service = runStarted(PermanentService.class);
        Intent poll = pollIntent(app);
        assertNotNull(poll);
        // The alarm's saved intent is delivered as a new start command, with flags 0 and startId
        // 50, as if the alarm had fired.
        service.withIntent(poll).startCommand(0, 50);
        Intent started;
        // Started activities are drained in order; any other activity is skipped, and the result
        // is null when the card is not among them.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if ("app.evmetor.FeatureCardAnswerActivity".equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void pollShowsTheCardWhenNotificationsAreOff() {
        Application app = launchAfterConsent();
        // a first poll: nothing scheduled or shown before
        FeaturesPreferences.getInstance().putLong2("features_notify_service_start_time", 0L);
        FeaturesPreferences.getInstance().putLong2("card_time_interval", -1L);
        // With notifications disabled, the test expects the poll to show the card as an activity.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        Intent card = pollOnce(app);
        assertNotNull(card);
        // The card is expected to be started with type 12.
        assertEquals(12, card.getIntExtra("type", 0));
    }

}
