/*
 * Checks that NetworkManager follows connectivity broadcasts once home has opened. The test clears
 * the active network and sends the connectivity broadcast, and the manager then reports offline.
 * It puts the first network back and sends the broadcast again, and the manager reports online.
 */
package com.special.answer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.special.answer.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

/**
 * The network state home registers for: a connectivity broadcast sets whether the app is online.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * JUnit runs this after each test, even a failed one, so GameServer is stopped either way.
     */
    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void connectivityChangesAfterHomeOpensAreFollowed() throws Exception {
        HomeScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the second half can put back this same network.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // Changing the shadow alone is not enough; the broadcast that follows is what the manager
        // reacts to.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the work the receiver posted on the main looper before the state is read.
        HomeScreen.idle();
        assertFalse(NetworkManager.getInstance().isConnected());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.idle();
        assertTrue(NetworkManager.getInstance().isConnected());
    }
}
