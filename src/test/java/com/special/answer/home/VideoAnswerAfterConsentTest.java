package com.special.answer.home;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.WithdrawRewardDialog;
import com.special.gamebase.net.model.answer.AdDrawBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video answer tab after the consent, with the ad SDKs up: the draw ads in the feed and the
 * answer's reward video on the way to the withdraw reward. A class apart from
 * VideoAnswerFragmentTest, whose feed must stay free of draw ads.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerAfterConsentTest extends VideoFeedTestBase {

    /** A user who played before and saw the guide opens home after the consent: the ad SDKs run. */
    private void openFeedAfterConsent(int rightAnswers) throws Exception {
        GameTestSupport.playedBeforeWithConsent(rightAnswers);
        // Marks the new-user packet as already confirmed, as confirming it does, so the user
        // counts as having seen the guide.
        AnswerPrefs.getInstance().setNewGuideDialog(true);
        showFeed(HomeScreen.launch());
    }

    @Test
    public void aDrawAdJoinsTheFeedAsTheUserWatchesOn() throws Exception {
        openFeedAfterConsent(0);
        RecyclerView feed = root.findViewById(R.id.rv_video);

        // draw ads go in some pages apart (seven by default), so one comes once a few pages are watched
        for (int page = 1; page <= 12 && !hasDrawAd(); page++) {
            int target = page;
            // Scrolling past the loaded end would stop short of the target, so the page must be in
            // the adapter first.
            HomeScreen.until(() -> adapter.getItemCount() > target);
            feed.smoothScrollToPosition(target);
            // Each scroll starts from a settled list, so every page in turn lands in view.
            HomeScreen.until(() -> feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        HomeScreen.until(this::hasDrawAd);
    }

    private boolean hasDrawAd() {
        // Only an ad slot whose ad is set counts.
        return adapter.getData().stream().anyMatch(item -> item instanceof AdDrawBean && ((AdDrawBean) item).ad != null);
    }

    @Test
    public void theFifthRightAnswerLeadsToTheWithdrawRewardDialogAndOnToTheTaskTab() throws Exception {
        // Four right answers before this one make it the fifth.
        openFeedAfterConsent(4);

        // after the answer's reward video, five right answers offer the withdrawal
        answerRight(0);
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof WithdrawRewardDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        HomeScreen.until(() -> activity.getCurrentTab() == HomePagerAdapter.TAB_TASK);
    }
}
