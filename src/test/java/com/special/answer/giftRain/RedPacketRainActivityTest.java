package com.special.answer.giftRain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.AmountDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.giftRain.widget.RainRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The rain as home's rain icon opens it (pop-up strategy 1, route /answer/RedPacketRainActivity):
 * open_red_packet_rain gives today's rounds for the entry card, a tap
 * starts the renderer over the TextureView, caught packets are counted, and the end of the rain
 * offers them (AmountDialog) and reports them to finish_red_packet_rain, whose balance is published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rXA-w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RedPacketRainActivityTest {

    @Test
    public void homeIconOpensTheRainAndCaughtPacketsArePaid() throws Exception {
        // home runs endless animations: frames come only as the looper's clock moves on
        ShadowChoreographer.setPaused(true);
        HomeActivity home = HomeScreen.open();
        // Both the icon and a positive count of rain times are awaited before the click.
        HomeScreen.until(() -> home.findViewById(R.id.answer_icon_red_package_rain) != null
                && AnswerPrefs.getInstance().getRedPacketRainTimes() > 0);
        home.findViewById(R.id.answer_icon_red_package_rain).performClick();
        // The click only records the started intent. The activity is built from that intent so its
        // extras carry over.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RedPacketRainActivity rain = Robolectric.buildActivity(RedPacketRainActivity.class, intent).setup().get();
        View card = rain.findViewById(R.id.open_rain_view);
        HomeScreen.until(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("还剩3次", ((TextView) rain.findViewById(R.id.tv_red_packet_game_times)).getText().toString());
        // The entry request sets the stored count to 3, matching the card.
        assertEquals(3, AnswerPrefs.getInstance().getRedPacketRainTimes());

        card.performClick();
        TextureView texture = rain.findViewById(R.id.texture_rain);
        RainRenderer renderer = (RainRenderer) texture.getSurfaceTextureListener();
        // No real surface exists here, so the listener is called by hand with a 1080x1920 surface,
        // the area the touch grid below covers.
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        // the renderer's thread falls on the clock; the looper's clock is moved on too, bounded
        for (int i = 0; i < 150 && !(ShadowDialog.getLatestDialog() instanceof AmountDialog); i++) {
            // A touch-down goes every 40 px over the whole surface: 27 x 48 = 1296 taps per round,
            // so falling packets are hit wherever they are.
            for (int y = 0; y < 1920; y += 40) {
                for (int x = 0; x < 1080; x += 40) {
                    long t = SystemClock.uptimeMillis();
                    texture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                }
            }
            // Each round moves the looper 100 ms, and the real sleep lets the renderer's thread
            // run. At most 150 rounds gives about 15 s of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // the catch is offered; closing it takes it as caught
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog);
        // One round is used: 3 were left before, 2 after.
        assertEquals(2, AnswerPrefs.getInstance().getRedPacketRainTimes());
        int balance = HomeScreen.serverBalance();
        assertTrue(balance > 0);
        // The published value matches the server balance after the finish report.
        assertEquals(balance, AnswerLiveStore.valueLiveData.getValue().getValue());
    }
}
