package com.special.popup.feature;

import static com.special.base.service.BackgroundTestSupport.idle;
import static com.special.base.service.BackgroundTestSupport.installApp;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.runStarted;
import static com.special.base.service.BackgroundTestSupport.waitForActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.base.service.PermanentService;
import com.special.common.adbroadcast.AdBroadcastHelper;
import com.special.common.base.AppPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;

/**
 * The open prompt for an ad app installed after one of the app's download ads was clicked:
 * PermanentService starts AdApkOpenService through /popup/IAdApkOpenService, the ad's broadcast
 * opens the install window, the install event brings the prompt 2 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAppActivatorTest {

    private static final String AD_PACKAGE = "com.example.adapp";

    /** A fresh start of the prompts: PermanentService, then the AdApkOpenService it starts. */
    private static void startPrompts() throws Exception {
        launchAfterConsent();
        // Cleared so this test's install can count only the ad broadcast sent here, and the second
        // test's install has no ad click behind it.
        AppPrefs.getInstance().setDownloadApkSet(new LinkedHashSet<>());
        AppPrefs.getInstance().setOpenInstallAppValidTime(-1);
        // The prompt's cloud switch and prefs are set before either service starts, so both see
        // them when they start.
        CloudConfig.putSection(1, "cm_install_open_new", new JSONObject().put("switch", true));
        // Order matters: AdApkOpenService is the one PermanentService starts.
        runStarted(PermanentService.class);
        runStarted(AdApkOpenService.class);
    }

    @Test
    public void appInstalledAfterAnAdClickIsPromptedForOpening() throws Exception {
        startPrompts();

        AdBroadcastHelper.sendAdBroadcast("tt", "TTFeedAdBean");
        // The broadcast is handled before the install arrives.
        idle();
        installApp(AD_PACKAGE);

        // Generous next to the 2 s delay between install and prompt.
        Intent prompt = waitForActivity(OpenDialogActivity.class, 10000);
        assertEquals(AD_PACKAGE, prompt.getStringExtra("package_name"));
    }

    @Test
    public void installWithoutAnAdClickIsNotPrompted() throws Exception {
        startPrompts();

        installApp(AD_PACKAGE);

        // Past the 2 s delay, so a prompt would have appeared by then.
        assertNull(waitForActivity(OpenDialogActivity.class, 3000));
    }
}
