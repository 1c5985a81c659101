package com.special.answer.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerQuestionItemView;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.WithdrawRewardDialog;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adconfigserver.AdConfigServer;

/**
 * The video answer tab after the consent, with the ad SDKs up: the draw ads in the feed and the
 * answer's reward video on the way to the withdraw reward. A class apart from
 * VideoAnswerFragmentTest, whose feed must stay free of draw ads.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerAfterConsentTest {

    private HomeActivity activity;
    private View root;
    private AnswerVideoAdapter adapter;

    /** A user who played before and saw the guide opens home after the consent: the ad SDKs run. */
    private void openFeedAfterConsent(int rightAnswers) throws Exception {
        HomeScreen.playedBefore(rightAnswers);
        AdConfigServer.start();
        BaseApplication.initAfterPrivatePolicy();
        AnswerPrefs.getInstance().setNewGuideDialog(true);
        showFeed(HomeScreen.launch());
    }

    private void showFeed(HomeActivity home) throws Exception {
        activity = home;
        root = HomeScreen.fragment(activity, VideoAnswerFragment.class).getView();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        adapter = (AnswerVideoAdapter) feed.getAdapter();
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        HomeScreen.until(() -> adapter.getItemCount() > 0 && question.hasQuestion());
    }

    @Test
    public void aDrawAdJoinsTheFeedAsTheUserWatchesOn() throws Exception {
        openFeedAfterConsent(0);
        RecyclerView feed = root.findViewById(R.id.rv_video);

        // draw ads go in some pages apart (seven by default), so one comes once a few pages are watched
        for (int page = 1; page <= 12 && !hasDrawAd(); page++) {
            int target = page;
            HomeScreen.until(() -> adapter.getItemCount() > target);
            feed.smoothScrollToPosition(target);
            HomeScreen.until(() -> feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        HomeScreen.until(this::hasDrawAd);
    }

    private boolean hasDrawAd() {
        return adapter.getData().stream().anyMatch(item -> item instanceof AdDrawBean && ((AdDrawBean) item).ad != null);
    }

    /** Picks the right option of the given page's question. */
    private void answerRight(int position) {
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        AnswerQuestionItemView first = question.findViewById(R.id.view_answer_item_1);
        AnswerQuestionItemView second = question.findViewById(R.id.view_answer_item_2);
        AnswerQustionResponse.AnswerQuestionBean bean = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(position);
        (bean.answer.equals(first.getAnswerTitle()) ? first : second).performClick();
    }

    @Test
    public void theFifthRightAnswerLeadsToTheWithdrawRewardDialogAndOnToTheTaskTab() throws Exception {
        openFeedAfterConsent(4);

        // after the answer's reward video, five right answers offer the withdrawal
        answerRight(0);
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof WithdrawRewardDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        HomeScreen.until(() -> activity.getCurrentTab() == HomePagerAdapter.TAB_TASK);
    }
}
