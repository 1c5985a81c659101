package com.special.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.common.base.MmkvStore;
import com.special.splash.posid.SplashPosIdProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import com.cm.base.infoc.InfocManager;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import adconfigserver.AdConfigServer;

/**
 * The app's start as a launcher tap runs it: the Application from the manifest, then the launcher
 * activity (the consent on a first launch, the splash ad after it), then home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    private static final String HOME = "com.special.answer.HomeActivity";

    /**
     * Robolectric keeps one class loader for all tests, so MmkvStore still holds the store an
     * earlier test wrote. Each test is a fresh install: the store is pointed at this test's empty
     * one and the app's start runs again on it.
     */
    @Before
    public void freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must match MmkvStore's private field name, or every test here fails with
        // NoSuchFieldException.
        Field store = MmkvStore.class.getDeclaredField("mmkv");
        store.setAccessible(true);
        store.set(MmkvStore.getInstance(), MMKV.mmkvWithID(app.getPackageName() + "_mmkv", MMKV.MULTI_PROCESS_MODE));
        // Reset so that the launch code seen afterwards is only what this test's start sets.
        BaseApplication.setLaunchCode(false);
        // Reruns the Application's start on the new store, as a fresh install would.
        app.onCreate();
    }

    private SplashAdActivity launch() {
        return Robolectric.buildActivity(SplashAdActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the personal-information box when the screen has one, then taps "agree". */
    private static void agree(SplashAdActivity activity) {
        View select = activity.findViewById(R.id.splash_layout_privacy_personal_info);
        // The box is shown only on some screens, so it is ticked only when visible.
        if (select.getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.layout_privacy_personal_select).performClick();
        }
        activity.findViewById(R.id.tv_privacy_agree).performClick();
        // Runs what the click posted to the main looper.
        idle();
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each call takes one entry off the queue; null when nothing more was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsConsentAndAgreeingStartsSdksAndOpensHome() {
        SplashAdActivity activity = launch();
        assertTrue(activity.findViewById(R.id.tv_privacy_agree).isShown());

        agree(activity);
        if (!activity.isFinishing()) {
            // permission mode: home opens when the system answers the request
            activity.onRequestPermissionsResult(10, new String[0], new int[0]);
        }

        assertTrue(AppPrefs.getInstance().isCanInitAllSdk());
        // MainEntry.initAfterPrivatePolicy ran through the receiver the app start registered
        assertTrue(BaseApplication.getLaunchCode());
        assertEquals(HOME, nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningClosesAndKeepsSdksUnstarted() {
        SplashAdActivity activity = launch();

        // Back on the consent screen is the decline.
        activity.findViewById(R.id.tv_privacy_back).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(AppPrefs.getInstance().isCanInitAllSdk());
        assertFalse(BaseApplication.getLaunchCode());
        assertNull(nextStarted());
    }

    @Test
    public void laterLaunchSkipsConsentAndGoesHomeAfterTheSplashAd() throws Exception {
        // Started before the consent, because the SDKs it starts fetch the placements' ad sources
        // from this server.
        AdConfigServer.start();
        agree(launch());
        // Drops the first launch's home start, so the later check sees only the second launch's.
        nextStarted();
        // the ad SDKs the consent started have the placements' ad sources, as on any later launch
        for (int i = 0; i < 300 && AdConfigManager.getInstance().getConfigs(AdPlacementIds.AdUnitIds.getTrackingId()).isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Reset so the next check proves the second start set it again.
        BaseApplication.setLaunchCode(false);

        // the app starts again: its start code, then the launcher
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(BaseApplication.getLaunchCode());
        SplashAdActivity later = launch();
        assertEquals(View.GONE, later.findViewById(R.id.splash_def_layout).getVisibility());

        // By the longest splash time, home must have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashPosIdProvider.getMaxSplashTime()));
        assertEquals(HOME, nextStarted());
        assertTrue(later.isFinishing());
        // the splash ad showed before home, and its show went out as an ad report
        boolean shown = false;
        for (String[] report : InfocManager.getReports()) {
            // The ampersands on both sides keep a unit id that merely shares a prefix from
            // matching, for example 4008100 against 40081001.
            shown |= report[0].equals("cm_cn_ad_action") && report[1].startsWith("action=1&")
                    && report[1].contains("&unitid=" + AdPlacementIds.AdUnitIds.headUnitId + "&");
        }
        assertTrue(shown);
    }

    @Test
    public void privacyPolicyLinkOpensThePolicyPage() {
        SplashAdActivity activity = launch();
        TextView text = activity.findViewById(R.id.tv_privacy_personal_select);
        // The policy link ends seven characters before the end of this text. When this text is
        // hidden, the link ends at the end of tv_privacy_content instead.
        int end = text.getText().length() - 7;
        if (!text.isShown()) {
            text = activity.findViewById(R.id.tv_privacy_content);
            end = text.getText().length();
        }
        // the privacy policy is the link that ends at "end"
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(end - 1, end, ClickableSpan.class);
        // Throws if no link covers that character.
        links[0].onClick(text);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashWebViewActivity.class.getName(), page.getComponent().getClassName());
        SplashWebViewActivity web = Robolectric.buildActivity(SplashWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.splash_webview);
        // The page must load the URL from the privacy_policy_url resource.
        assertEquals(web.getString(com.cleanmaster.lite_cn.R.string.privacy_policy_url), shadowOf(view).getLastLoadedUrl());
    }
}
