package com.special.answer.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.config.AnswerPrefs;
import com.special.config.CloudConfigProvider;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A home pop-up outside type 99: the strategies of the cloud priority ("1,4,6,3") that support the
 * scene are tried in turn; for scene 1 that is the rain alone, which needs rounds left, and once a
 * pop-up has shown the next waits out the cloud's minimum interval. A type-99 pop-up (the exit
 * dialog's) skips all that, and once it has shown the next pop-up is free again.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from a logged-in user who gave the consent.
        GameTestSupport.loginWithConsent();
    }

    @Test
    public void sceneOneRunsTheRainByPriorityThenWaitsTheInterval() throws Exception {
        HomeActivity home = HomeScreen.launch();
        // The cloud's minimum interval reaches the guard when one is made: none at first, so a
        // pop-up an earlier test closed on the shared manager does not count.
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        CloudConfig.putSection(1, "cm_dtw_infun", new JSONObject().put("min_time_interval", 0));
        new PopupGuard();
        AnswerPrefs.getInstance().setRedPacketRainTimes(0);
        // With no rounds left, scene 1 has nothing to show, since the rain is its only strategy.
        assertFalse(PopupManager.getInstance().show(home, 1, 1, 0));

        AnswerPrefs.getInstance().setRedPacketRainTimes(1);
        // One round makes the rain show.
        assertTrue(PopupManager.getInstance().show(home, 1, 1, 0));
        // With an interval of 60, a new guard sees the rain just shown inside the interval and
        // refuses the next pop-up.
        CloudConfig.putSection(1, "cm_dtw_infun", new JSONObject().put("min_time_interval", 60));
        new PopupGuard();
        assertFalse(PopupManager.getInstance().show(home, 1, 1, 0));
    }

    @Test
    public void aPopupOfTypeNinetyNineLeavesTheNextOneFree() throws Exception {
        HomeActivity home = HomeScreen.launch();
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        CloudConfig.putSection(1, "cm_dtw_infun", new JSONObject().put("min_time_interval", 0));
        new PopupGuard();
        // Two rounds leave one for the scene-1 pop-up after the type-99 one.
        AnswerPrefs.getInstance().setRedPacketRainTimes(2);
        // the exit dialog's rain, which skips the guard
        assertTrue(PopupManager.getInstance().show(home, 99, 5, 1));
        // One second of main-looper time lets the first pop-up's queued work run before the next
        // is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PopupManager.getInstance().show(home, 1, 1, 0));
    }
}
