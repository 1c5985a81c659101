/*
 * Registers a CMBaseReceiver on CMBroadcastManager for the system screen-on action and a local
 * action. A system broadcast sent through the Application and a local send through the manager
 * must each reach onPrepare. After the receiver is unregistered, a local send returns false.
 */
package com.special.common.broadcast;

import static com.special.base.service.BackgroundTestSupport.idle;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.special.base.receiver.CMBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-process broadcast bus the background parts register on (PermanentService's battery
 * receiver, RefreshTimer's screen receiver): local sends and the system broadcasts it forwards.
 */
@RunWith(RobolectricTestRunner.class)
public class CMBroadcastManagerTest {

    @Test
    public void systemAndLocalBroadcastsReachTheReceiverUntilUnregistered() {
        // launchAfterConsent clears the manager's held instance, so getInstance binds to this
        // test's Application.
        Application app = launchAfterConsent();
        List<String> received = new ArrayList<>();
        CMBaseReceiver receiver = new CMBaseReceiver() {
            @Override
            public void onPrepare(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // One filter carries both actions, so a single registration covers both the forwarded
        // broadcast and the local one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction("local.action");
        CMBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // Sent through the Application, so it reaches the receiver only if the manager forwards
        // that system action.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        CMBroadcastManager.getInstance(app).sendBroadcast(new Intent("local.action"));
        // Runs the main looper so that queued deliveries reach onPrepare before the count is
        // taken.
        idle();
        // One delivery per action; a duplicate would raise the count above two.
        assertEquals(2, received.size());

        CMBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // With no receiver left for the action, the send reports false.
        assertFalse(CMBroadcastManager.getInstance(app).sendBroadcast(new Intent("local.action")));
    }
}
