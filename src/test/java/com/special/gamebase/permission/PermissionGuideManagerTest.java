/*
 * Walks PermissionGuideManager through its allowed showings, starting from the counters setUp
 * resets in PrefsStore. It checks needRequest, makes a request, returns a result through
 * HomePopGuide, makes a second request, and expects needRequest to be false after that. The
 * request is read from Robolectric's ShadowActivity and the result is fed back by hand.
 */
package com.special.gamebase.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.special.base.application.BaseApplication;
import com.special.gamebase.prefs.PrefsStore;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home permission guide as the answer tab drives it: it asks for the missing permissions with
 * request code 19, is due again until a result arrives, and shows at most twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        // The show count is zeroed and the shown flag cleared, so each run starts from a first
        // showing.
        PrefsStore.getInstance().setHomePopShowTimes(0);
        PrefsStore.getInstance().setPermissionGuideShown(false);
    }

    @Test
    public void requestsMissingPermissionsUntilAResultAndAtMostTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuideManager manager = PermissionGuideManager.getInstance();

        assertTrue(manager.needRequest(activity));
        // This is the first showing.
        manager.request(activity, activity.getIntent(), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(19, request.requestCode);
        // While no result has come back, the guide is still marked as pending.
        assertTrue(PrefsStore.getInstance().needPermissionGuide());

        // The grant array must be the same length as the requested permissions; every entry here
        // is a denial.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Even with every permission denied, handing the result to HomePopGuide clears the pending
        // flag.
        HomePopGuide.onRequestPermissionsResult(activity, request.requestedPermissions, denied);
        assertFalse(PrefsStore.getInstance().needPermissionGuide());

        assertTrue(manager.needRequest(activity));
        manager.request(activity, activity.getIntent(), 0);
        // Two calls to request bring the count to 2, and at 2 needRequest answers false.
        assertEquals(2, PrefsStore.getInstance().getHomePopShowTimes());
        assertFalse(manager.needRequest(activity));
    }
}
