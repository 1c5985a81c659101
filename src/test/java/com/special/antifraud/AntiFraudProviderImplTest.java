package com.special.antifraud;

import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.interfaces.IAntiFraudProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The anti-fraud token as the OCPA reports read it, after MainEntry's start ran the provider's init:
 * this product is not one of the King WiFi variants that use the SDK, so the token stays empty, and
 * another process asking over AntiFraudService's binder gets the same answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudProviderImplTest {

    @Test
    public void tokenReadThroughTheRouteAndThroughTheServiceBinderAgree() throws Exception {
        launchAfterConsent();
        IAntiFraudProvider provider = (IAntiFraudProvider) ARouter.getInstance().build("/antifraud/IAntiFraudProvider").navigation();
        String token = provider.getAntiFraudToken();
        // Expected to be an empty string, not null.
        assertEquals("", token);

        AntiFraudService service = Robolectric.buildService(AntiFraudService.class).create().get();
        IDeviceId remote = IDeviceId.DeviceIdStub.asInterface(service.onBind(null));
        // Compared with the token read through the route, so the two paths must agree, not just
        // both be empty.
        assertEquals(token, remote.getDeviceId());
    }
}
