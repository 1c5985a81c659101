/*
 * Two checks after launchAfterConsent. The first is that the JPush registration id reaches
 * AppPrefs only once the main looper's clock has passed 20 s. The second is that a WAKED broadcast
 * with wake type 2 leads to an Infoc report. The first test moves the paused looper's clock by
 * hand; the second polls InfocManager's reports with waitFor for up to 5 s.
 */
package com.special.push.jpush;

import static com.special.base.service.BackgroundTestSupport.idle;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cm.base.infoc.InfocManager;
import com.special.common.base.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.WakedResultReceiver;

/**
 * JPush as the app's start sets it up: init 20 s after the launch, the registration id saved by
 * the manifest's receiver, and a wake by push reported.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushCustomMessageReceiverTest {

    @Test
    public void registrationIdIsSavedOnceJPushStarts20sAfterLaunch() {
        Application app = launchAfterConsent();
        // At 19 s the delayed init has not yet run, so the stored id is still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("", AppPrefs.getInstance().getJpushRegid());

        // One more second brings the clock to 20 s, where init runs and the receiver stores the
        // id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String id = JPushInterface.getRegistrationID(app);
        assertTrue(id.length() > 0);
        assertEquals(id, AppPrefs.getInstance().getJpushRegid());
    }

    @Test
    public void wakeByPushIsReported() throws Exception {
        Application app = launchAfterConsent();
        // setPackage limits the broadcast to this app's receivers.
        Intent wake = new Intent(WakedResultReceiver.ACTION_WAKED).setPackage(app.getPackageName());
        app.sendBroadcast(wake.putExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, 2));
        idle();

        String[] found = new String[1];
        assertTrue(waitFor(() -> {
            List<String[]> reports = InfocManager.getReports();
            // Every report is scanned, so the second field of the last matching report wins.
            for (String[] report : reports) {
                if ("cm_cn_cooler_jpush_start_service".equals(report[0])) {
                    found[0] = report[1];
                }
            }
            return found[0] != null;
        }, 5000));
        // Passing found[0] as the message shows the actual report text if it does not start with
        // waketype=2.
        assertTrue(found[0], found[0].startsWith("waketype=2"));
    }
}
