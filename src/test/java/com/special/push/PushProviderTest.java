package com.special.push;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.special.answer.service.UmengInitializer;
import com.special.push.a.PushUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Umeng: a launch only pre-initialises it; the activation asks /push/service for the full init,
 * which is remembered, so later launches initialise it fully from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushProviderTest {

    @Test
    public void activationInitialisesUmengFullyThroughThePushRoute() {
        launchAfterConsent();
        assertFalse(PushUserConfig.getInstance().isUmengInitialized());

        UmengInitializer.initUmeng();

        assertTrue(PushUserConfig.getInstance().isUmengInitialized());
    }
}
