package com.special.commerce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.ad.third_ad.gdt.GdtSdkManager;
import com.cmcm.ad.third_ad.kuaishou.KsSdkInitializer;
import com.cmcm.ad.third_ad.toutiao.TTInitializer;
import com.special.base.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkManagerTest {

    @Test
    public void initSetsUpTheTtGdtAndKuaishouSdks() {
        BaseApplication.setContext(RuntimeEnvironment.getApplication());

        AdSdkManager.init();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TTInitializer.getInstance().isInitialized());
        assertTrue(GdtSdkManager.getInstance().isInitialized());
        assertTrue(KsSdkInitializer.getInstance().isInitialized());
    }
}
