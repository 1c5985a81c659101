package com.special.answer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.prefs.PrefsStore;
import com.tencent.mmkv.MMKV;

import adconfigserver.AdConfigServer;
import gameserver.GameServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does before a pop-up or screen can reach the game server: context, MMKV,
 * ARouter, and a guest login against a fresh stand-in.
 */
public class GameTestSupport {

    public static Application startAndLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        ARouter.init(app);
        GameServer.start();
        GameServer.reset();
        PrefsStore.getInstance().putLong2("key_user_device_login_time", 0L);
        final AtomicReference<UserLoginResponse> login = new AtomicReference<>();
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleSuccess(UserLoginResponse response) {
                PrefsStore.getInstance().setUserToken(response.getToken());
                PrefsStore.getInstance().setUserUid(response.getUid());
                login.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        await(() -> login.get() != null);
        return app;
    }

    /**
     * Under the app's own MainApplication, whose start has set up context, MMKV, ARouter and cloud
     * config: a guest logged in on a fresh stand-in, who has given consent as the privacy page
     * does, so the ad SDKs start with the placements' ad sources.
     */
    public static Application loginWithConsent() throws Exception {
        HomeScreen.playedBefore(0);
        AdConfigServer.start();
        BaseApplication.initAfterPrivatePolicy();
        shadowOf(Looper.getMainLooper()).idle();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and waits for background HTTP) until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("timed out", condition.getAsBoolean() ? Boolean.TRUE : null);
    }
}
