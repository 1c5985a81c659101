/*
 * Tests WeChat sign-in against GameServer running in the same process. A guest is made by
 * auto-login, loginWithWechat is called, and then the stored uid and the cached user are checked.
 * A second guest then signs in with the same WeChat account and must get the first uid back. Both
 * helpers hand their callback result out through an AtomicReference and poll it with await, which
 * runs the main looper while it waits. setUp initialises MMKV and ARouter and registers a WeChat
 * package before starting GameServer.
 */
package com.special.gamebase.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;
import com.tencent.mmkv.MMKV;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * WeChat sign-in through LoginBridge and the /login/service stand-in: the code is bound on the game
 * server, and a later guest on the same WeChat account gets the bound user back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        ARouter.init(app);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // This puts a package with WeChat's package name into Robolectric's package manager, which
        // then reports it as installed.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        GameServer.start();
    }

    @Test
    public void wechatLoginBindsTheAccountToTheFirstUser() throws Exception {
        String firstUid = newGuest();
        // A result of 0 means onSuccess ran, so the WeChat account is now bound to the guest just
        // created.
        assertEquals(Integer.valueOf(0), wechatLogin());
        assertEquals(firstUid, PrefsStore.getInstance().getUserUid());
        assertEquals(firstUid, UserInfoCache.getUser().getUser().getUser_id());

        String secondUid = newGuest();
        // The test needs newGuest to return a new uid; if the uids were equal, the next check
        // would prove nothing.
        assertTrue(!secondUid.equals(firstUid));
        assertEquals(Integer.valueOf(0), wechatLogin());
        // The stored uid is back to the first user's, not the second guest's.
        assertEquals(firstUid, PrefsStore.getInstance().getUserUid());
    }

    /** 0 on success, else the LoginCallback failure code. */
    private Integer wechatLogin() throws InterruptedException {
        // A null value means no reply has arrived yet, which is the condition await polls for.
        final AtomicReference<Integer> result = new AtomicReference<>();
        LoginManager.getInstance().loginWithWechat(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                result.set(0);
            }

            @Override
            public void onFail(int code) {
                result.set(code);
            }
        });
        await(result);
        return result.get();
    }

    private String newGuest() throws InterruptedException {
        // The cached user and the stored device-login time are reset before autoLogin, so the
        // previous guest's state is not carried over.
        UserInfoCache.clearUser();
        PrefsStore.getInstance().putLong2("key_user_device_login_time", 0L);
        final AtomicReference<UserLoginResponse> result = new AtomicReference<>();
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleSuccess(UserLoginResponse response) {
                // Token and uid are stored by hand as the login result, because the later
                // loginWithWechat call and the uid assertions read them from PrefsStore.
                PrefsStore.getInstance().setUserToken(response.getToken());
                PrefsStore.getInstance().setUserUid(response.getUid());
                result.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        await(result);
        return result.get().getUid();
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        // This runs at most 100 rounds of about 50 ms, roughly 5 s in all. Each round runs the
        // main looper's pending tasks, where replies can be posted, then sleeps so background work
        // can move on.
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no reply", ref.get());
    }
}
