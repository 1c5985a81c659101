package com.special.answer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.prefs.PrefsStore;


import com.special.answer.answer.AnswerCache;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.gamebase.usercache.UserInfoCache;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Opens home as the app reaches it after the splash, against the game-server stand-in, and waits
 * for what the app posts and fetches.
 */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Opens home against a fresh stand-in: a new user. */
    public static HomeActivity open() throws Exception {
        GameServer.start();
        freshUser();
        return launch();
    }

    /** Opens home again, for the same user. */
    public static HomeActivity launch() {
        ShadowChoreographer.setPaused(true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens home again, for the same user, with the intent the splash or a pop-up sends. */
    public static HomeActivity launch(android.content.Intent intent) {
        ShadowChoreographer.setPaused(true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A user who played before: a fresh stand-in, the guest login stored as the app stores it, and
     * the given number of right answers reported.
     */
    public static void playedBefore(int rightAnswers) throws Exception {
        GameServer.start();
        freshUser();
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
        until(() -> login.get() != null);
        for (int i = 0; i < rightAnswers; i++) {
            final AtomicReference<AnswerReportResponse> answer = new AtomicReference<>();
            ApiClient.getInstance().reportAnswer(String.valueOf(i % 10 + 1), "1", "0", "0", 1,
                    new BaseRequestCallback<AnswerReportResponse>() {
                        @Override
                        public void handleSuccess(AnswerReportResponse response) {
                            answer.set(response);
                        }

                        @Override
                        public void handleFailure(int errorCode, String reason) {
                        }
                    });
            until(() -> answer.get() != null);
        }
    }

    /** Preloads the reward video slot, as the app does, until its ad is cached; at most about 24 s. */
    public static void cacheRewardVideo(android.app.Activity activity) throws Exception {
        String placeId = AdPlacementIds.getRewardPlacementId();
        for (int i = 0; i < 20 && !AdManager.getInstance().isAdReady(placeId, true); i++) {
            AdManager.getInstance().preloadAd(activity, placeId, 1, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
    }

    /** The balance the stand-in holds for the stored user, in cents. */
    public static int serverBalance() throws Exception {
        final AtomicReference<UserInfoResponse> info = new AtomicReference<>();
        ApiClient.getInstance().getUserInfo(new BaseRequestCallback<UserInfoResponse>() {
            @Override
            public void handleSuccess(UserInfoResponse response) {
                info.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        until(() -> info.get() != null);
        return info.get().getDataBean().getAccountBean().getBalance();
    }

    /**
     * A new install: the stand-in forgets its users and the app its stored login, guide marks and
     * the day's opened withdraw packet.
     */
    private static void freshUser() throws Exception {
        GameServer.reset();
        UserInfoCache.clearUser();
        PrefsStore.getInstance().setUserToken("");
        PrefsStore.getInstance().putLong2("key_user_device_login_time", 0L);
        AnswerPrefs.getInstance().setNewGuideDialog(false);
        AnswerPrefs.getInstance().setFinallyWatchVideoId("");
        AnswerCache.reset();
        StepReportTimer.getInstance().firstDelay = 0;
    }

    /**
     * Runs what is due and one frame (layout, animation steps). Frames are paused by launch: left
     * to itself Robolectric moves SystemClock on by a frame whenever one is asked for, so idle()
     * would never end while home animates without end (the feed's scroll hint behind the new-user
     * guide, the lottery banner's pulse); paused, the clock moves only as the test moves it.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a step, until the condition holds; at most
     * about 20 s of real time.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    public static <T extends Fragment> T fragment(HomeActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
