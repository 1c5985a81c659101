/*
 * Checks that a cloud-configured splash ad wait is clamped, and that the max wait is built on the
 * clamped value.
 */
package com.special.splash.posid;

import static org.junit.Assert.assertEquals;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.config.CloudConfigProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashPosIdProviderTest {

    @Test
    public void cloudAdWaitAboveTheRangeIsCappedAndTheLoadTimeoutAdds50() throws Exception {
        // The provider is set before the section is put, so the getters read through
        // CloudConfigProvider.
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        CloudConfig.putSection(1, "common_splash_section",
                new JSONObject().put("splash_load_ad_data_wait_time", 9000));

        // The 9000 put under common_splash_section comes back as 7000, and the max wait is 7000 +
        // 50 = 7050.
        assertEquals(7000, SplashPosIdProvider.getAdDataWaitTime());
        assertEquals(7050, SplashPosIdProvider.getMaxWaitTime());
    }
}
