/*
 * Drives the commerce reward end to end. RewardPopAdManager.showCommerceReward starts
 * InterstitialActivity, and the test builds that page from the started intent and waits for its ad
 * dialog. Dismissing the dialog records "finished:true;". Destroying the page while the ad shows
 * records "noAd;". The ad-config server is started before each test and stopped after it. The last
 * test queues two requests, answers the first by leaving and the second by closing its ad, and
 * checks that each outcome reaches only its own callback.
 */
package com.special.commerce.provider;

import static com.special.base.service.BackgroundTestSupport.idle;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.special.answer.reward.ad.RecordedRewardCallback;
import com.special.answer.reward.ad.RewardPopAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adconfigserver.AdConfigServer;
import app.evmetor.InterstitialActivity;

/**
 * The commerce reward: RewardPopAdManager asks /commerce/service for a "payment", which
 * InterstitialActivity makes by hosting an interstitial ad; the ad closed after it showed pays.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceServiceProviderTest {

    /**
     * Recorder for the default request; events aliases its buffer to keep the asserts short.
     */
    private final RecordedRewardCallback callback = new RecordedRewardCallback();
    private final StringBuilder events = callback.events;

    @Before
    public void startAdConfigServer() throws Exception {
        AdConfigServer.start();
    }

    @After
    public void stopAdConfigServer() {
        AdConfigServer.stop();
    }

    private Intent requestCommerceReward(Application app) {
        return requestCommerceReward(app, callback);
    }

    private Intent requestCommerceReward(Application app, RecordedRewardCallback callback) {
        // Drains what the launch started, so the next read sees only this request's start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        RewardPopAdManager.showCommerceReward(callback, "4008105", (byte) 1);
        // Read straight after the call, so the start must already have happened inside
        // showCommerceReward.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void interstitialShownAndClosedPaysTheReward() throws Exception {
        Application app = launchAfterConsent();
        Intent started = requestCommerceReward(app);

        // The page loads the interstitial asynchronously, so the dialog is awaited for up to 10 s.
        Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // Closing the ad after it showed is what pays; idle lets the result reach the callback.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("finished:true;", events.toString());
    }

    @Test
    public void leavingBeforeTheAdClosesIsARefusedPayment() throws Exception {
        Application app = launchAfterConsent();
        Intent started = requestCommerceReward(app);

        ActivityController<InterstitialActivity> page = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // Tearing the page down while the ad still shows answers the request with noAd instead of
        // a finished result.
        page.pause().stop().destroy();
        assertEquals("noAd;", events.toString());
    }

    @Test
    public void twoRequestsAtOnceAreEachAnsweredByTheirOwnPage() throws Exception {
        Application app = launchAfterConsent();
        Intent first = requestCommerceReward(app);
        RecordedRewardCallback second = new RecordedRewardCallback();
        // Both requests go out before either page runs, so two InterstitialActivity starts are
        // pending together.
        Intent secondStarted = requestCommerceReward(app, second);

        ActivityController<InterstitialActivity> firstPage = Robolectric.buildActivity(InterstitialActivity.class, first).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        firstPage.pause().stop().destroy();
        assertEquals("noAd;", events.toString());
        // Leaving the first page must leave the second request unanswered.
        assertEquals("", second.events.toString());

        // Kept so that the wait below recognises the second page's own dialog instead of the first
        // one's.
        Dialog firstAd = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(InterstitialActivity.class, secondStarted).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != firstAd, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("finished:true;", second.events.toString());
    }
}
