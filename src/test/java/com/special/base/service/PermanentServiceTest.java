package com.special.base.service;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.runStarted;
import static com.special.base.service.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.special.common.base.AppPrefs;
import com.special.common.base.MmkvStore;
import com.special.notification.NotificationToolSettings;
import com.special.notification.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import cityserver.CityServer;

/**
 * PermanentService as the app's start runs it: the permanent notification, the job hub on its type
 * extra, and the city lookup it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PermanentServiceTest {

    @After
    public void stopCityServer() {
        CityServer.stop();
    }

    /**
     * Looks first for the notification posted through NotificationManager under id 4097, then for
     * the last one the service passed to startForeground. It gives null while neither exists yet,
     * and startWithBalance waits on that.
     */
    private static Notification permanentNotification(ServiceController<PermanentService> service) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(4097);
        return posted != null ? posted : shadowOf(service.get()).getLastForegroundNotification();
    }

    private static String questionsLine(Notification notification) {
        Application app = RuntimeEnvironment.getApplication();
        // Inflates the notification's RemoteViews into a throwaway parent so the text of
        // notif_switch_tv3 can be read as it would be shown.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) content.findViewById(R.id.notif_switch_tv3)).getText().toString();
    }

    /** The start with a balance of 12.34 and 3 right answers to go before the next withdrawal. */
    private static ServiceController<PermanentService> startWithBalance() throws InterruptedException {
        NotificationToolSettings.getInstance().setToolSwitch(-1); // never set: follows the cloud switch
        // The balance is in cents, so 1234 shows as "12.34元". The next withdraw node of 10 minus 7
        // right answers gives the "3" left that the first test expects.
        MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", 1234);
        MmkvStore.getInstance().getMmkv().putInt("key_answer_correctnum", 7);
        MmkvStore.getInstance().getMmkv().putInt("key_answer_nextwithdrawnode", 10);
        launchAfterConsent();
        ServiceController<PermanentService> service = runStarted(PermanentService.class);
        assertTrue(waitFor(() -> permanentNotification(service) != null, 10000));
        return service;
    }

    @Test
    public void notificationShowsBalanceAndQuestionsLeftAndItsTapOpensTheApp() throws Exception {
        ServiceController<PermanentService> service = startWithBalance();
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = permanentNotification(service);
        // The expected line is built from the same string resource, filled with the formatted
        // balance and the count left.
        assertEquals(app.getString(R.string.notification_tool_item_answer, "12.34元", "3"), questionsLine(notification));

        // Drains every activity started so far, so the read after the tap sees only what the tap
        // opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        // The tap is delivered by handing the pending intent's saved intent to the service as a
        // new start command with start id 100.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        service.withIntent(tap).startCommand(0, 100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The service answers the tap by opening the splash activity with comefrom 104.
        assertEquals("com.special.splash.SplashAdActivity", opened.getComponent().getClassName());
        assertEquals(104, opened.getIntExtra("comefrom", 0));
    }

    @Test
    public void notificationIsRefreshedAfterAnHour() throws Exception {
        ServiceController<PermanentService> service = startWithBalance();
        // New values are written after the start, so the notification shows them only once it
        // refreshes: 5000 cents is "50.00元", and 10 − 9 leaves "1".
        MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", 5000);
        MmkvStore.getInstance().getMmkv().putInt("key_answer_correctnum", 9);
        String refreshed = RuntimeEnvironment.getApplication().getString(R.string.notification_tool_item_answer, "50.00元", "1");

        // At 59 minutes of looper time the line must still be the old one. Two more minutes pass
        // the hour, and waitFor then gives the refresh time to land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertNotEquals(refreshed, questionsLine(permanentNotification(service)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(waitFor(() -> refreshed.equals(questionsLine(permanentNotification(service))), 10000));
    }

    @Test
    public void activationCheckSetsItsAlarmAgainAfterEachRun() {
        launchAfterConsent();
        runStarted(PermanentService.class);

        // Scans every alarm set through AlarmManager for the one whose intent carries type 107
        // under the extra key as spelled here.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        boolean found107 = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("cheOnAppUsageChangeExck_type", 0) == 107) {
                found107 = true;
                // 4 * 60 * 1000 is 240000 ms, so the alarm must be set more than four minutes past
                // the current wall-clock time.
                assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 4 * 60 * 1000);
            }
        }
        assertTrue(found107);
    }

    @Test
    public void cityIdFromTheCityServerIsStoredForTheAdReports() throws Exception {
        CityServer.start();
        CityServer.mapAddress("127.0.0.1", "101010100");
        launchAfterConsent();
        runStarted(PermanentService.class);

        assertTrue(waitFor(() -> "101010100".equals(AppPrefs.getInstance().getLastLocationCityId()), 10000));
    }

    @Test
    public void aKnownLocationIsLookedUpByItsCoordinates() throws Exception {
        CityServer.start();
        // The only known city lies 0.01° from the simulated fix on each axis, so a coordinate
        // lookup finds it as the nearest. Granting fine location lets the service read the fix.
        CityServer.addCity("101020100", 121.47, 31.23);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.48);
        here.setLatitude(31.22);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        launchAfterConsent();
        runStarted(PermanentService.class);

        assertTrue(waitFor(() -> "101020100".equals(AppPrefs.getInstance().getLastLocationCityId()), 10000));
    }
}
