/*
 * Opens CmInnerBrowser with the page in its "URL" extra. It checks that the WebView was asked to
 * load that page and that the close button finishes the activity. It then registers two activities
 * that take http VIEW intents, com.other.browser first. BrowserLauncher.openBrowserAndReport must
 * return 5 and start com.android.browser with the URL as its data.
 */
package com.special.commerce.browser;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.special.commerce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app browser as its intent opens it (extra "URL"), and the outside-browser launch of an ad
 * URL through BrowserChooser.
 */
@RunWith(RobolectricTestRunner.class)
public class CmInnerBrowserTest {

    /**
     * Only the text is compared; the shadow WebView records the URL it was asked to load.
     */
    private static final String URL = "http://127.0.0.1/ad/landing.html";

    @Test
    public void innerBrowserLoadsThePageAndCloses() {
        // The app's start runs first, so the activity is built in a launched app.
        launchAfterConsent();
        Intent intent = new Intent().putExtra("URL", URL);
        // setup takes the activity through create, start and resume, so the load has been asked
        // for by the time get returns.
        CmInnerBrowser browser = Robolectric.buildActivity(CmInnerBrowser.class, intent).setup().get();

        assertEquals(URL, shadowOf(browser.getWebView()).getLastLoadedUrl());
        browser.findViewById(R.id.browser_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void urlOpensInTheWhitelistedBrowserBeforeOthers() {
        Application app = launchAfterConsent();
        // Registered before the expected browser, so being first in the list cannot explain the
        // choice.
        addBrowser(app, "com.other.browser");
        addBrowser(app, "com.android.browser");

        int result = BrowserLauncher.openBrowserAndReport(app, URL, "1001", 1);

        assertEquals(5, result);
        // Read from the shadow's queue of started activities, the first one after the launch call.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.browser", opened.getComponent().getPackageName());
        assertEquals(Uri.parse(URL), opened.getData());
    }

    private static void addBrowser(Application app, String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The shadow package manager needs the component known before a filter can be attached to
        // it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // Matches an http VIEW intent with the categories a browsable link carries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // The checked exception is rethrown unchecked, so callers need no throws clause.
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
