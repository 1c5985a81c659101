package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.ContinueRightEndDialog;
import com.special.answer.dialog.ContinueRightErrorDialog;
import com.special.answer.dialog.ContinueRightInstructionDialog;
import com.special.answer.dialog.OfflineRewardDialog;
import com.special.answer.dialog.RewardAddViewDialog;
import com.special.answer.dialog.result.AnswerResultDialog;
import com.special.answer.dialog.result.OpenRedPacketDialog;
import com.special.answer.giftRain.widget.OpenRedPacketRainView;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.money.WithdrawResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import adconfigserver.AdConfigServer;

/**
 * The answer tab of the text product (the product setting false): questions from the stand-in,
 * a right answer pays what the server says and offers to double it through a reward ad, a wrong
 * answer ends the streak as the server says or keeps it through a reward ad; the header, the side
 * widgets the cloud places, the entry red packet and the offline reward; the subtitle mode's
 * result dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rXA-w411dp-h891dp")
public class AnswerFragmentTest {

    @Before
    public void framesFollowTheClock() throws Exception {
        // home runs endless animations (the guide hand, the coin shake): frames come only as the
        // looper's clock moves on, as on a device
        ShadowChoreographer.setPaused(true);
        // the app's start once the privacy terms are agreed: cloud config and the ad SDKs, which
        // fetch the placements' ad sources; home then preloads the reward ads for the offers
        AdConfigServer.start();
        BaseApplication.initAfterPrivatePolicy();
        // The wait for the banner placement's configs is the sign that the placements were fetched
        // before home opens.
        HomeScreen.until(() -> !AdConfigManager.getInstance().getConfigs(AdPlacementIds.getBannerPlacementId()).isEmpty());
        // the lottery countdown (process-wide) starts when a node is reached: a new process each time
        Field countdown = LotteryCountdown.class.getDeclaredField("instance");
        countdown.setAccessible(true);
        countdown.set(null, null);
    }

    /**
     * Cloud sections are process-wide. Each section a test sets is emptied here so later tests see
     * none of it.
     */
    @After
    public void forgetCloudConfig() {
        CloudConfig.putSection(9, "cm_dtw_infun_icon", new JSONObject());
        CloudConfig.putSection(9, "cm_dtw_randomplay", new JSONObject());
        CloudConfig.putSection(1, "cm_results_pop", new JSONObject());
    }

    /**
     * This is the answer tab's root view, set by openHome and read by option().
     */
    private View root;

    private void openHome() throws Exception {
        openHome(HomeScreen.launch());
    }

    /**
     * Waits for the fragment and its view, then for both options to be bound and laid out, since
     * option() reads children 0 and 1.
     */
    private void openHome(HomeActivity home) throws Exception {
        HomeScreen.until(() -> HomeScreen.fragment(home, AnswerFragment.class) != null
                && HomeScreen.fragment(home, AnswerFragment.class).getView() != null);
        root = HomeScreen.fragment(home, AnswerFragment.class).getView();
        RecyclerView options = root.findViewById(R.id.recycler_question);
        HomeScreen.until(() -> options.getAdapter().getItemCount() == 2 && options.getChildCount() == 2);
    }

    /** The dialog of this kind on screen (pop-ups of other jobs may open over it), or null. */
    private static Dialog showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The option view for the right (or wrong) answer to the question on screen. */
    private View option(boolean right) throws Exception {
        String title = ((TextView) root.findViewById(R.id.tv_question_title)).getText().toString();
        // The question list is asked for again and the answer is found by the title on screen.
        final AtomicReference<AnswerQustionResponse> list = new AtomicReference<>();
        ApiClient.getInstance().getAnswerQuestion(new BaseRequestCallback<AnswerQustionResponse>() {
            @Override
            public void handleSuccess(AnswerQustionResponse response) {
                list.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        HomeScreen.until(() -> list.get() != null);
        String answer = null;
        // If several beans share the title, the last one wins. If none matches, answer stays null:
        // option(true) then throws and option(false) returns the first option.
        for (AnswerQustionResponse.AnswerQuestionBean bean : list.get().dataBeanList) {
            if (bean.question.equals(title)) {
                answer = bean.answer;
            }
        }
        RecyclerView options = root.findViewById(R.id.recycler_question);
        for (int i = 0; i < 2; i++) {
            TextView text = options.getChildAt(i).findViewById(R.id.tv);
            // One option must be the answer and the other not, and comparing with right picks
            // either side.
            if (text.getText().toString().equals(answer) == right) {
                return text;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aRightAnswerPaysWhatTheServerSaysAndOffersToDoubleIt() throws Exception {
        HomeScreen.playedBefore(0);
        openHome();
        int before = StepReportTimer.getInstance().baseTime;

        option(true).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RewardAddViewDialog);
        // the stand-in pays 10 cents for the first right answer of a streak
        assertEquals(before + 10, StepReportTimer.getInstance().baseTime);
        // sessionCount is the streak, which is 1 after the first right answer.
        assertEquals(1, StepReportTimer.getInstance().sessionCount);
        assertEquals(HomeScreen.serverBalance(), StepReportTimer.getInstance().baseTime);
        // The header shows cents as yuan with two places; for example, 70 + 10 cents reads 0.80元.
        assertEquals(String.format("%.2f元", (before + 10) / 100f),
                ((TextView) root.findViewById(R.id.cash_tv_et)).getText().toString());

        // "next" without the doubling: the next question from the queue
        TextView title = root.findViewById(R.id.tv_question_title);
        String answered = title.getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        HomeScreen.until(() -> !title.getText().toString().equals(answered));
    }

    @Test
    public void theDoublingGoesThroughARewardAd() throws Exception {
        HomeScreen.playedBefore(0);
        openHome();
        int before = StepReportTimer.getInstance().baseTime;
        option(true).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RewardAddViewDialog);

        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_reward_add).performClick();
        // the ad layer shows the reward ad; when it closes, the answer is reported again, doubled
        HomeScreen.until(() -> StepReportTimer.getInstance().baseTime == before + 20);
        assertEquals(HomeScreen.serverBalance(), StepReportTimer.getInstance().baseTime);
    }

    @Test
    public void aWrongAnswerEndsTheStreakAsTheServerSays() throws Exception {
        // ten right answers before: level 2, where a wrong answer counts
        HomeScreen.playedBefore(10);
        openHome();
        // Ten right answers put the player at stage 2.
        assertEquals(2, StepReportTimer.getInstance().stage);
        int balance = StepReportTimer.getInstance().baseTime;
        // The streak must be running so that its reset to 0 below shows.
        assertTrue(StepReportTimer.getInstance().sessionCount > 0);

        option(false).performClick();
        HomeScreen.until(() -> showing(ContinueRightEndDialog.class) != null);
        showing(ContinueRightEndDialog.class).findViewById(R.id.tv_next).performClick();
        HomeScreen.until(() -> StepReportTimer.getInstance().sessionCount == 0);
        // Ending the streak resets only the count, and the balance stays.
        assertEquals(balance, StepReportTimer.getInstance().baseTime);
        assertEquals(HomeScreen.serverBalance(), StepReportTimer.getInstance().baseTime);
    }

    @Test
    public void theStreakIsKeptThroughARewardAd() throws Exception {
        HomeScreen.playedBefore(10);
        openHome();
        int balance = StepReportTimer.getInstance().baseTime;

        option(false).performClick();
        HomeScreen.until(() -> showing(ContinueRightEndDialog.class) != null);
        // Taken while the end dialog shows, the options stay locked until the ad ends.
        View right = option(true);
        HomeScreen.until(() -> !right.isClickable());
        showing(ContinueRightEndDialog.class).findViewById(R.id.btn_reward_end).performClick();
        // the ad plays to its end: the wrong answer is not reported and the question opens again
        HomeScreen.until(() -> right.isClickable());
        // The streak stays at 10, since the wrong answer counted for nothing.
        assertEquals(10, StepReportTimer.getInstance().sessionCount);
        right.performClick();
        // the eleventh answer of a streak pays 10 + 2 * 10 cents
        HomeScreen.until(() -> StepReportTimer.getInstance().baseTime == balance + 30);
        assertEquals(11, StepReportTimer.getInstance().sessionCount);
    }

    @Test
    public void theHeaderShowsTheWithdrawProgressAndTheLatestWithdrawals() throws Exception {
        HomeScreen.playedBefore(10);
        final AtomicReference<WithdrawResponse> paid = new AtomicReference<>();
        // A 30-cent withdrawal is made before home opens. The barrage check below looks for it as
        // 0.3.
        ApiClient.getInstance().withdraw(30, 1, 1, new BaseRequestCallback<WithdrawResponse>() {
            @Override
            public void handleSuccess(WithdrawResponse response) {
                paid.set(response);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        HomeScreen.until(() -> paid.get() != null);
        openHome();

        // ten right answers of the next node (50), a streak of ten
        assertEquals("10", ((TextView) root.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("50", ((TextView) root.findViewById(R.id.tv_progress_all)).getText().toString());
        // The streak label carries a trailing space.
        assertEquals("10 ", ((TextView) root.findViewById(R.id.paird_num)).getText().toString());
        ViewGroup barrage = root.findViewById(R.id.barrage_small_view);
        HomeScreen.until(() -> barrage.getChildCount() > 0);
        assertTrue(((TextView) barrage.getChildAt(0).findViewById(R.id.tv_info)).getText().toString()
                .contains("0.3"));

        root.findViewById(R.id.paird_view).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof ContinueRightInstructionDialog);
    }

    @Test
    public void theCloudConfigPlacesTheSideWidgets() throws Exception {
        HomeScreen.playedBefore(0);
        // The checks expect "d" to place DailyWithdrawView in slot 1, an empty value to hide slot
        // 2, and "a" to place OpenRedPacketRainView in slot 4.
        CloudConfig.putSection(9, "cm_dtw_infun_icon", new JSONObject()
                .put("location_num_1", "d").put("location_num_2", "").put("location_num_4", "a"));
        openHome();

        assertTrue(((ViewGroup) root.findViewById(R.id.fl_item_icon_1)).getChildAt(0) instanceof DailyWithdrawView);
        assertEquals(View.GONE, root.findViewById(R.id.fl_item_icon_2).getVisibility());
        assertTrue(((ViewGroup) root.findViewById(R.id.fl_item_icon_4)).getChildAt(0) instanceof OpenRedPacketRainView);
    }

    @Test
    public void comingFromTheEntryRedPacketPaysIt() throws Exception {
        HomeScreen.playedBefore(0);
        int before = HomeScreen.serverBalance();
        // Home is launched with extra comefrom 105, and it pays a reward without any answer.
        openHome(HomeScreen.launch(new Intent(BaseApplication.getContext(), HomeActivity.class)
                .putExtra("comefrom", 105)));

        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RewardAddViewDialog);
        assertTrue(HomeScreen.serverBalance() > before);
        assertEquals(HomeScreen.serverBalance(), StepReportTimer.getInstance().baseTime);
    }

    @Test
    public void theFirstEntryOfALaunchOffersTheOfflineReward() throws Exception {
        HomeScreen.playedBefore(0);
        // The random-play switch is emptied again by forgetCloudConfig.
        CloudConfig.putSection(9, "cm_dtw_randomplay", new JSONObject().put("switch", true));
        // home was entered ten minutes ago today; the app has just been started again (the
        // framework's clock, which tells "today", set to the wall clock the app reads)
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The stored entry is ten minutes earlier on the same day.
        AnswerPrefs.getInstance().setEnterHomeTime(System.currentTimeMillis() - 10 * 60 * 1000L);
        openHome();

        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof OfflineRewardDialog);
    }

    @Test
    public void inSubtitleModeARightAnswerOpensTheThreeCards() throws Exception {
        HomeScreen.playedBefore(0);
        // Section 1's results pop switches on the subtitle mode's result dialogs.
        CloudConfig.putSection(1, "cm_results_pop", new JSONObject().put("show", true));
        openHome();
        int before = StepReportTimer.getInstance().baseTime;

        option(true).performClick();
        HomeScreen.until(() -> showing(AnswerResultDialog.class) != null);
        Dialog cards = showing(AnswerResultDialog.class);
        // no card picked: the countdown opens one after three seconds, then the other two are
        // offered through a reward ad, or the lowest reward is taken
        HomeScreen.until(() -> cards.findViewById(R.id.ll_ar_reward_video_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewById(R.id.iv_ar_prompt).getVisibility());
        cards.findViewById(R.id.tv_ar_video_reward_lowest).performClick();
        HomeScreen.until(() -> !cards.isShowing());
        // The lowest card pays the same 10 cents as a plain first right answer.
        assertEquals(before + 10, StepReportTimer.getInstance().baseTime);
    }

    @Test
    public void inSubtitleModeLevelOneOpensOnePacketAndAWrongAnswerTheErrorOffer() throws Exception {
        HomeScreen.playedBefore(10);
        CloudConfig.putSection(1, "cm_results_pop", new JSONObject().put("show", true));
        openHome();
        int before = StepReportTimer.getInstance().baseTime;

        option(true).performClick();
        HomeScreen.until(() -> showing(OpenRedPacketDialog.class) != null);
        Dialog packet = showing(OpenRedPacketDialog.class);
        // untouched, the packet opens itself after its countdown and closes
        HomeScreen.until(() -> !packet.isShowing());
        // The packet pays 30 cents, the same 10 + 2 * 10 as the eleventh answer of a streak.
        assertEquals(before + 30, StepReportTimer.getInstance().baseTime);

        // The streak goes on after the packet, so a wrong answer now brings the error offer.
        option(false).performClick();
        HomeScreen.until(() -> showing(ContinueRightErrorDialog.class) != null);
    }
}
