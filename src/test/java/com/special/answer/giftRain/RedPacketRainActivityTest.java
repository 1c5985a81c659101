package com.special.answer.giftRain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.GameTestSupport;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.giftRain.widget.RainRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rain from its route: open_red_packet_rain gives today's rounds for the entry card, a tap
 * starts the renderer over the TextureView, caught packets are counted, and the end of the rain
 * reports them to finish_red_packet_rain, whose balance is published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RedPacketRainActivityTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startAndLogin();
        AnswerLiveStore.valueLiveData.setValue(null);
    }

    @Test
    public void routeOpensTheRainAndCaughtPacketsArePaid() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ARouter.getInstance().build("/answer/RedPacketRainActivity").withInt("from", 1).navigation(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        RedPacketRainActivity rain = Robolectric.buildActivity(RedPacketRainActivity.class, intent).setup().get();
        View card = rain.findViewById(R.id.open_rain_view);
        GameTestSupport.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("还剩3次", ((TextView) rain.findViewById(R.id.tv_red_packet_game_times)).getText().toString());
        assertEquals(3, AnswerPrefs.getInstance().getRedPacketRainTimes());

        card.performClick();
        TextureView texture = rain.findViewById(R.id.texture_rain);
        RainRenderer renderer = (RainRenderer) texture.getSurfaceTextureListener();
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        long end = SystemClock.uptimeMillis() + 15000;
        while (AnswerLiveStore.valueLiveData.getValue() == null && SystemClock.uptimeMillis() < end) {
            for (int y = 0; y < 1920; y += 40) {
                for (int x = 0; x < 1080; x += 40) {
                    long t = SystemClock.uptimeMillis();
                    texture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                }
            }
            GameTestSupport.await(() -> true);
            Thread.sleep(100);
        }
        GameTestSupport.await(() -> AnswerLiveStore.valueLiveData.getValue() != null);
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
        assertEquals(2, AnswerPrefs.getInstance().getRedPacketRainTimes());
    }
}
