package com.special.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.special.answer.config.AnswerPrefs;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.home.AnswerFragment;
import com.special.answer.home.TaskFragment;
import com.special.answer.home.VideoAnswerFragment;
import com.special.answer.home.WithdrawFragment;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Home as the app opens it: its tabs for each product setting, the tab switch, back twice to
 * leave, and the guest login that fills the shared user state from the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * HomeScreen.launch pauses frames as well; this also covers anything a test runs before it.
     */
    @Before
    public void framesFollowTheClock() {
        // home runs endless animations (the guide hand, the coin shake): frames come only as the
        // looper's clock moves on, as on a device
        ShadowChoreographer.setPaused(true);
    }


    /**
     * The child index is the tab's page index. One idle runs the click and a frame.
     */
    private static void tab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.bottom_nav)).getChildAt(index).performClick();
        HomeScreen.idle();
    }

    @Test
    public void videoProductHomeShowsItsTabsSwitchesAndLeavesOnBackTwice() throws Exception {
        // Starts from a fresh user, so the new-user state is what home shows.
        HomeActivity home = HomeScreen.open();
        ViewPager pager = home.findViewById(R.id.vp);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.bottom_nav)).getChildCount());
        // The fragment attaches only after frames run, so wait for it.
        HomeScreen.until(() -> home.getCurrentFragment() instanceof VideoAnswerFragment);

        tab(home, 2);
        assertEquals(2, pager.getCurrentItem());
        HomeScreen.until(() -> home.getCurrentFragment() instanceof WithdrawFragment);
        assertTrue(home.getCurrentFragment().getView().isShown());

        // back on another tab returns to the answer tab; there, twice leaves
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back on another tab only moves the pager to page 0.
        assertEquals(0, pager.getCurrentItem());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back on the answer tab must not finish. Only a second press does.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rXA")
    public void textProductHomeShowsAnswerTaskAndMeAndTheGuestLoginFillsTheState() throws Exception {
        HomeActivity home = HomeScreen.open();
        ViewPager pager = home.findViewById(R.id.vp);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.bottom_nav)).getChildCount());
        HomeScreen.until(() -> home.getCurrentFragment() instanceof AnswerFragment);

        // the guest login: state 1, the uid stored, then user info fills the shared state
        HomeScreen.until(() -> UserInfoCache.getUser() != null);
        assertEquals(1, AnswerPrefs.getInstance().getAnswerLoginState());
        assertEquals(PrefsStore.getInstance().getUserUid(), UserInfoCache.getUser().getUser().getUser_id());
        // StepReportTimer's base time must equal the balance the server holds for the stored uid,
        // in cents.
        assertEquals(HomeScreen.serverBalance(), StepReportTimer.getInstance().baseTime);

        // In this setting, tab 1 is the task page.
        tab(home, 1);
        assertEquals(1, pager.getCurrentItem());
        HomeScreen.until(() -> home.getCurrentFragment() instanceof TaskFragment);
        assertTrue(home.getCurrentFragment().getView().isShown());
    }
}
