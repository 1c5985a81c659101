/*
 * Checks how ChannelUtils.init sorts a launch into new install or upgrade from the version codes
 * stored in AppPrefs. Each test seeds the stored current and previous codes, runs init, then reads
 * both the result flags and the codes init writes back. setUp has to run first, because AppPrefs
 * reads through MMKV, and MMKV is initialised there under the test application's files directory.
 */
package com.special.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.special.base.application.BaseApplication;
import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The install/upgrade rule the consent screen and the install report rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelUtilsTest {

    /** What MainEntry sets up before the splash reads these flags. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, MMKVLogLevel.LevelInfo);
    }

    @Test
    public void firstRunIsANewInstallAndIsReported() {
        AppPrefs prefs = AppPrefs.getInstance();
        // With zero in both stored codes, the test expects a first run, and init should store the
        // running build's own version code as current.
        prefs.setAppVerCodeCurrent(0);
        prefs.setAppVerCodePrevious(0);

        ChannelUtils.init();

        assertTrue(ChannelUtils.isNewInstall());
        assertTrue(ChannelUtils.shouldReportInstall());
        assertEquals(AppInfo.getVersionCode(), prefs.getAppVerCodeCurrent());
    }

    @Test
    public void newVersionOverAnOldOneIsAnUpgrade() {
        AppPrefs prefs = AppPrefs.getInstance();
        // The stored code is set 100 above the running build's code, so it differs from it. The
        // test expects init to call this an upgrade rather than a new install, and to move the
        // stored code into previous.
        int old = AppInfo.getVersionCode() + 100;
        prefs.setAppVerCodeCurrent(old);
        // This is cleared first, so the isVersionUpgrade assertion can only pass if init set the
        // flag itself.
        prefs.setVersionUpgrade(false);

        ChannelUtils.init();

        assertFalse(ChannelUtils.isNewInstall());
        assertFalse(ChannelUtils.shouldReportInstall());
        assertTrue(prefs.isVersionUpgrade());
        assertEquals(old, prefs.getAppVerCodePrevious());
    }
}
