/*
 * Runs one red-packet rain round, from the server's count of rounds left through the catch to the
 * reported result. loadTimes sets up the entry card. Its tap starts RainRenderer over the
 * TextureView, and touches on packets add to caught and money. The renderer's onFinish leads to
 * AmountDialog, whose ad outcome picks the isDouble flag for reportRain(int). The report's success
 * stores one fewer round, publishes the new balance and shows the result, and dismissing that
 * result closes the page.
 */
package com.special.answer.giftRain;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.AmountDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.giftRain.widget.OpenRedPacketRainView;
import com.special.answer.giftRain.widget.RainRenderer;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.base.activity.BaseActivity;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.gamebase.net.model.money.RedPacketRainTimesResponse;
import com.special.utils.ToastUtils;

import java.util.Random;

/**
 * The red-packet rain (strategy 1): asks the server for today's rounds, shows the entry card, and
 * on a tap lets RainRenderer drop packets over a TextureView. Each caught packet adds 1 to 3 cents;
 * when the rain ends AmountDialog offers the catch, it is reported (finish_red_packet_rain) and the
 * result is shown.
 */
@Route(path = "/answer/RedPacketRainActivity")
public class RedPacketRainActivity extends BaseActivity {

    /**
     * The number of packets in one rain; it goes both to the renderer and to the report as the
     * total the caught count is out of.
     */
    private static final int PACKET_COUNT = 30;

    private final Random random = new Random();
    private TextureView rainView;
    private OpenRedPacketRainView openView;
    private RainRenderer renderer;
    /**
     * caught counts packets hit and money sums their values in cents; both start at zero per
     * activity and are only read by the report.
     */
    private int caught;
    private int money;
    /**
     * Rounds left as the server reported them; the report's success stores this minus one.
     */
    private int times;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity_red_packet_rain);
        rainView = findViewById(R.id.texture_rain);
        openView = findViewById(R.id.open_rain_view);
        // The entry card stays hidden until the server confirms at least one round, so it can
        // never be tapped with no rounds left.
        openView.setVisibility(View.INVISIBLE);
        openView.setOnClick(() -> startRain());
        // Passed on unchanged to AmountDialog; defaults to 0 when the extra is absent.
        from = getIntent().getIntExtra("from", 0);
        loadTimes();
    }

    private void loadTimes() {
        ApiClient.getInstance().getRedPacketRainTimes(new BaseRequestCallback<RedPacketRainTimesResponse>() {
            @Override
            public void handleSuccess(RedPacketRainTimesResponse response) {
                times = response.getRedPacketRainTimes();
                // The count is stored before the zero check, so RedPacketRainEligibility reads 0
                // after a visit that found no rounds.
                AnswerPrefs.getInstance().setRedPacketRainTimes(times);
                // With no rounds left the page closes at once, before the card is shown.
                if (times <= 0) {
                    finish();
                    return;
                }
                openView.setGameTimes(times);
                openView.setVisibility(View.VISIBLE);
                openView.startRain();
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(RedPacketRainActivity.this, errorMsg);
                // A failed lookup closes the page after the toast, leaving the stored count as it
                // was.
                finish();
            }
        });
    }

    private void startRain() {
        // GONE rather than INVISIBLE, so the card no longer takes touches or space once the rain
        // begins.
        openView.setVisibility(View.GONE);
        renderer = new RainRenderer(getResources(), PACKET_COUNT);
        renderer.setCallback(new RainRenderer.RenderCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // runOnUiThread makes the dialog get built on the main thread, whichever thread
                // the renderer calls back on.
                runOnUiThread(() -> reportRain());
            }
        });
        // The renderer draws through the TextureView's surface callbacks, so it must be the
        // listener before start().
        rainView.setSurfaceTextureListener(renderer);
        rainView.setOnTouchListener((v, event) -> onRainTouch(event));
        renderer.start();
    }

    private boolean onRainTouch(MotionEvent event) {
        // Only the first touch of a gesture counts, so a held or dragged finger scores one packet
        // at most.
        if (event.getAction() == MotionEvent.ACTION_DOWN && renderer != null) {
            int slot = renderer.findTouchedSlot((int) event.getX(), (int) event.getY());
            // A negative slot means the touch hit no packet and nothing is added.
            if (slot >= 0) {
                // nextInt(3) gives 0 to 2, so each packet is worth 1, 2 or 3 cents; hits of 2, 1
                // and 3 give money 6 and caught 3.
                int value = random.nextInt(3) + 1;
                caught++;
                money += value;
                renderer.markSpecial(slot, value);
            }
        }
        // Every touch is consumed, hit or miss, so the view keeps getting the rest of each
        // gesture.
        return true;
    }

    /**
     * The catch is offered in AmountDialog: a video watched to its reward reports it doubled, a
     * close or no ad reports it as caught.
     */
    private void reportRain() {
        // If the page is already closing when the rain ends, no dialog is shown and nothing is
        // reported.
        if (isFinishing()) {
            return;
        }
        // money is in cents and is shown divided by 100, so 37 caught cents appear as 0.37.
        new AmountDialog(this).showAmountDialog(from, money / 100f, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                reportRain(0);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onFinished(boolean isFinished) {
                // Only an ad watched to its reward sends 1; closing it early sends 0 like having
                // no ad.
                reportRain(isFinished ? 1 : 0);
            }
        });
    }

    private void reportRain(int isDouble) {
        // The raw cents, the hit count, the packet total and the double flag go to the server,
        // which answers with the new balance and the amount to show.
        ApiClient.getInstance().reportRedPacketRain(money, caught, PACKET_COUNT, isDouble, new BaseRequestCallback<RedPacketRainReportResponse>() {
            @Override
            public void handleSuccess(RedPacketRainReportResponse response) {
                // The local count drops by one without asking the server again, so the eligibility
                // check sees the spent round at once.
                AnswerPrefs.getInstance().setRedPacketRainTimes(times - 1);
                AnswerLiveStore.valueLiveData.setValue(new AnswerLiveStore.RewardValue(response.getBalance()));
                RedPacketResultDialog dialog = new RedPacketResultDialog(RedPacketRainActivity.this);
                // Closing the result dialog is what ends the page on success.
                dialog.setOnDismissListener(d -> finish());
                dialog.showResult(response.getRandAmount());
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(RedPacketRainActivity.this, errorMsg);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            // Clearing the callback stops a late onFinish from reporting through a destroyed
            // activity.
            renderer.setCallback(null);
            renderer.onStart();
        }
    }
}
