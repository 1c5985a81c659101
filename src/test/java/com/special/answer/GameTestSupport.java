package com.special.answer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.special.base.application.BaseApplication;

import adconfigserver.AdConfigServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What a pop-up or screen needs before it can reach the game server: a guest logged in on a fresh
 * stand-in, with consent given, and a bounded wait.
 */
public class GameTestSupport {

    /**
     * Under the app's own MainApplication, whose start has set up context, MMKV, ARouter and cloud
     * config: a guest logged in on a fresh stand-in, who has given consent as the privacy page
     * does, so the ad SDKs start with the placements' ad sources.
     */
    public static Application loginWithConsent() throws Exception {
        // Zero right answers: logged in and consented, but with no answers reported.
        playedBeforeWithConsent(0);
        shadowOf(Looper.getMainLooper()).idle();
        return RuntimeEnvironment.getApplication();
    }

    /** A user who played before (HomeScreen.playedBefore) and has given consent, as above. */
    public static void playedBeforeWithConsent(int rightAnswers) throws Exception {
        HomeScreen.playedBefore(rightAnswers);
        // The config server must be up before consent starts the ad SDKs, or they start with no
        // placement sources.
        AdConfigServer.start();
        BaseApplication.initAfterPrivatePolicy();
    }

    /** Runs the main looper (and waits for background HTTP) until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 steps of 50 ms sleep, about 10 s of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more pass runs what was posted as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
        // assertNotNull with a message is used here to fail with "timed out".
        assertNotNull("timed out", condition.getAsBoolean() ? Boolean.TRUE : null);
    }
}
