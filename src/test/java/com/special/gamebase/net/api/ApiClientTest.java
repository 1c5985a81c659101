package com.special.gamebase.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.special.base.application.BaseApplication;
import com.special.gamebase.login.LoginManager;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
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
 * The net layer against the game-server stand-in: guest login, an answer that pays, and a server
 * refusal (ret != 0) reaching the failure callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        GameServer.start();
        // Clears the cached user and zeroes the stored login time, so autoLogin does not take a
        // stored login as recent and asks the server.
        UserInfoCache.clearUser();
        PrefsStore.getInstance().putLong2("key_user_device_login_time", 0L);
    }

    @Test
    public void guestLoginStoresTokenAndUidThenUserInfoFillsTheCache() throws Exception {
        UserLoginResponse login = guestLogin();
        assertFalse(login.getToken().isEmpty());
        assertEquals(login.getToken(), PrefsStore.getInstance().getUserToken());
        assertEquals(login.getUid(), PrefsStore.getInstance().getUserUid());

        final AtomicReference<Boolean> done = new AtomicReference<>();
        // fetchUserInfoWithNickname fills UserInfoCache. onError stores false so that await stops
        // and the assertTrue below fails at once instead of waiting out its rounds.
        LoginManager.getInstance().fetchUserInfoWithNickname(new LoginManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                done.set(false);
            }
        });
        await(done);
        assertTrue(done.get());
        assertEquals(login.getUid(), UserInfoCache.getUser().getUser().getUser_id());
        // A newly made guest starts at a balance of 0.
        assertEquals(0, UserInfoCache.getUser().getAccountBean().getBalance());

        // A second start within seven days uses the stored login and does not ask the server.
        UserLoginResponse again = guestLogin();
        assertEquals(login.getUid(), again.getUid());
        assertEquals(login.getToken(), again.getToken());
    }

    @Test
    public void rightAnswerRaisesTheBalanceUserInfoReports() throws Exception {
        guestLogin();
        final AtomicReference<AnswerReportResponse> answer = new AtomicReference<>();
        // Reports question "1" with the same arguments HomeScreen uses for a right answer; the
        // reply's dataBean carries the award and the correct count.
        ApiClient.getInstance().reportAnswer("1", "1", "0", "0", 1, new BaseRequestCallback<AnswerReportResponse>() {
            @Override
            public void handleSuccess(AnswerReportResponse response) {
                answer.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        await(answer);
        int award = answer.get().dataBean.award;
        assertTrue(award > 0);
        assertEquals(1, answer.get().dataBean.correct_count);

        // One paid answer on a balance of 0 leaves the balance equal to that single award.
        assertEquals(award, userInfo().getDataBean().getAccountBean().getBalance());
    }

    @Test
    public void unknownTokenReachesHandleFailure() throws Exception {
        // The server never issued this token. Its refusal code, 1001, must reach handleFailure;
        // handleSuccess records 0, which fails the assert.
        PrefsStore.getInstance().setUserToken("not-a-token");
        final AtomicReference<Integer> failure = new AtomicReference<>();
        ApiClient.getInstance().getUserInfo(new BaseRequestCallback<UserInfoResponse>() {
            @Override
            public void handleSuccess(UserInfoResponse response) {
                failure.set(0);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
                failure.set(errorCode);
            }
        });
        await(failure);
        assertEquals(1001, (int) failure.get());
    }

    @Test
    public void anExpiredLoginThatFailsIsTriedAgainAtTheNextStart() throws Exception {
        PrefsStore.getInstance().setUserUid("1");
        PrefsStore.getInstance().setUserToken("expired-token");
        // A login stored eight days ago is past the seven-day window, so autoLogin must ask the
        // server. With the server stopped, the failure comes back with code 50000.
        PrefsStore.getInstance().putLong2("key_user_device_login_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        GameServer.stop();
        final AtomicReference<Integer> failure = new AtomicReference<>();
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleSuccess(UserLoginResponse response) {
                failure.set(0);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
                failure.set(errorCode);
            }
        });
        await(failure);
        assertEquals(50000, (int) failure.get());

        GameServer.start();
        // With the server back, the next guest login gets a token other than the expired one, so
        // the failed attempt did not leave the old login in use.
        assertNotEquals("expired-token", guestLogin().getToken());
    }

    /** Guest login as the app does it: autoLogin, then the token and uid go to prefs. */
    private UserLoginResponse guestLogin() throws InterruptedException {
        // handleFailure leaves the reference null, so a refused login ends in await's "no reply"
        // assertion before the check below is reached.
        final AtomicReference<UserLoginResponse> result = new AtomicReference<>();
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleSuccess(UserLoginResponse response) {
                PrefsStore.getInstance().setUserToken(response.getToken());
                PrefsStore.getInstance().setUserUid(response.getUid());
                result.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        await(result);
        assertNotNull("login failed", result.get());
        return result.get();
    }

    private UserInfoResponse userInfo() throws InterruptedException {
        final AtomicReference<UserInfoResponse> result = new AtomicReference<>();
        ApiClient.getInstance().getUserInfo(new BaseRequestCallback<UserInfoResponse>() {
            @Override
            public void handleSuccess(UserInfoResponse response) {
                result.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        await(result);
        return result.get();
    }

    /**
     * Runs up to 100 rounds of idling the main looper and then sleeping 50 ms, about 5 s of real
     * time, so replies from network threads can be posted and run. It fails with "no reply" if the
     * reference is still null after that.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no reply", ref.get());
    }
}
