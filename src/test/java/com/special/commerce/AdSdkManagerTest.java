/*
 * Runs AdSdkManager.init under a plain Application and checks what it sets up. The three SDK
 * initializers must report themselves initialized. The ad-config server's sources for the
 * placement must also reach AdConfigManager. The first source has platform "mt" and posId "mt_"
 * followed by the slot.
 */
package com.special.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.third_ad.gdt.GdtSdkManager;
import com.cmcm.ad.third_ad.kuaishou.KsSdkInitializer;
import com.cmcm.ad.third_ad.toutiao.TTInitializer;
import com.special.base.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import adconfigserver.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkManagerTest {

    /** The set-up MainEntry.initAdSdk runs: the SDKs start and the placements' ad sources arrive. */
    @Test
    public void initSetsUpTheSdksAndFetchesTheAdSources() throws Exception {
        // Under the plain Application, BaseApplication's context is set by hand before init runs.
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
        AdConfigServer.start();

        AdSdkManager.init();
        // Runs the work that init posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String rewardSlot = AdPlacementIds.getBannerPlacementId();
        // The sources arrive from another thread, so this polls up to 300 times at 10 ms, about 3
        // s. If they never come, the loop simply ends and the asserts below decide.
        for (int i = 0; i < 300 && AdConfigManager.getInstance().getConfigs(rewardSlot).isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertTrue(TTInitializer.getInstance().isInitialized());
        assertTrue(GdtSdkManager.getInstance().isInitialized());
        assertTrue(KsSdkInitializer.getInstance().isInitialized());
        List<AdConfigItem> sources = AdConfigManager.getInstance().getConfigs(rewardSlot);
        // With an empty list, get(0) throws instead of failing the assert.
        assertEquals("mt", sources.get(0).getPlatform());
        assertEquals("mt_" + rewardSlot, sources.get(0).posId);
    }
}
