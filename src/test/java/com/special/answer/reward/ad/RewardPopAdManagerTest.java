package com.special.answer.reward.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.cm.base.infoc.InfocManager;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.base.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import adconfigserver.AdConfigServer;

/**
 * The reward video behind the answer's doubling and keep-streak offers, in the running app: the
 * consent starts the ad SDKs, which fetch the placements' ad sources from the ad-config server;
 * home preloads the reward slots, and showRewardAd plays the cached ad.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPopAdManagerTest {

    private final RecordedRewardCallback callback = new RecordedRewardCallback();
    /**
     * The same builder as the callback's, so reads here see every call as it arrives.
     */
    private final StringBuilder events = callback.events;
    private HomeActivity home;

    /** The app as a user reaches home: consent given (the SDKs start), then home opens. */
    @Before
    public void setUp() throws Exception {
        // While paused, frames come only as the looper clock is advanced, which until does.
        ShadowChoreographer.setPaused(true);
        // Started before the SDKs, so their placement fetch has a server to answer it.
        AdConfigServer.start();
        BaseApplication.initAfterPrivatePolicy();
        // Home opens only once the banner placement's sources have arrived, so its preload has
        // something to load.
        until(() -> !AdConfigManager.getInstance().getConfigs(AdPlacementIds.getBannerPlacementId()).isEmpty());
        home = HomeScreen.open();
    }

    /**
     * Runs what the app posts, 10 ms of clock a step (home draws a frame only as the clock moves),
     * while loads run on the ad thread pools; at most ~10 s.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        // 500 steps of 10 ms are 5 s of app clock; with the 20 ms sleeps that is about 10 s of
        // real time. There is no error on timeout: callers assert afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Real time for the ad thread pools, which do not follow the looper clock.
            Thread.sleep(20);
        }
    }

    private void showRewardAdUntilShown() throws Exception {
        String slot = AdPlacementIds.getBannerPlacementId();
        until(() -> AdManager.getRewardVideoAdManager().checkAvailable(slot, true));
        RewardPopAdManager.showRewardAd(home, callback, (byte) 1);
        until(() -> events.indexOf("shown;") >= 0);
        // Exactly "shown;": finished must not come before the play time has passed.
        assertEquals("shown;", events.toString());
    }

    @Test
    public void watchedToTheEndPaysTheReward() throws Exception {
        showRewardAdUntilShown();
        // Advancing the clock by PLAY_MILLIS plays the ad to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMRewardAd.PLAY_MILLIS));
        assertEquals("shown;finished:true;", events.toString());
        // the show went out as an ad report
        boolean reported = false;
        for (String[] report : InfocManager.getReports()) {
            // With |=, any one matching report among all of them is enough.
            reported |= report[0].equals("cm_cn_ad_show") && report[1].startsWith("action=1&");
        }
        assertTrue(reported);
    }

    @Test
    public void closedEarlyPaysNothing() throws Exception {
        showRewardAdUntilShown();
        // Finishing home before PLAY_MILLIS closes the ad early; the play time still runs, so a
        // late reward would show up in events.
        home.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMRewardAd.PLAY_MILLIS));
        assertEquals("shown;finished:false;", events.toString());
    }

    /** The timed and random red packets preload the reward slot and offer it once it is ready. */
    @Test
    public void preloadedRewardSlotIsReady() throws Exception {
        String slot = AdPlacementIds.getRewardPlacementId();
        // Not ready beforehand, so the readiness below comes from this preload.
        assertFalse(AdManager.getInstance().isAdReady(slot, true));
        AdManager.getInstance().preloadAd(home, slot, 1, null);
        until(() -> AdManager.getInstance().isAdReady(slot, true));
        assertTrue(AdManager.getInstance().isAdReady(slot, true));
    }

    @Test
    public void placementWithoutAdSourceReportsNoAd() throws Exception {
        // This placement is expected to have no ad source: only noAd is reported, never shown.
        RewardPopAdManager.fetchRewardVideoAd(home, "4008107", callback, (byte) 1, false);
        until(() -> events.length() > 0);
        assertEquals("noAd;", events.toString());
    }
}
