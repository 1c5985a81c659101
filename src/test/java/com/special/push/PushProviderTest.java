package com.special.push;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.special.answer.service.UmengInitializer;
import com.special.push.a.PushUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Umeng: a launch only pre-initialises it; the activation asks /push/service for the full init,
 * which is remembered, so later launches initialise it fully from the start. Its SDK finds its
 * device-id part (asms), so it reports no failed init to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushProviderTest {

    @Test
    public void activationInitialisesUmengFullyThroughThePushRoute() {
        launchAfterConsent();
        // A launch alone only pre-initialises Umeng.
        assertFalse(PushUserConfig.getInstance().isUmengInitialized());

        UmengInitializer.initUmeng();

        assertTrue(PushUserConfig.getInstance().isUmengInitialized());
        // without it the SDK logs the failure and toasts it from a thread of its own
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UMConfigure")) {
            // Any UMConfigure log holding the SDK's init-failure text fails the test, with that
            // line as the message.
            assertFalse(log.msg, log.msg.contains("初始化失败"));
        }
    }
}
