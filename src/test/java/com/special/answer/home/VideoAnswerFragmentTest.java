package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerCache;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.answer.StepReportTimer;
import com.cm.base.infoc.InfocManager;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.CallbackDialog;
import com.special.answer.video.VideoPlayer;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video answer tab of home (the video product): the feed from the stand-in and its player,
 * answering and what follows it, the watch-only reward, the scroll hint, the resume point and
 * the new-user guide packet. Its home opens before the consent: the ad SDKs, once up, stay up for
 * the rest of the JVM, so the tests after the consent are a class apart.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerFragmentTest extends VideoFeedTestBase {

    /**
     * Opens home before the consent, so no ad SDK starts and every page of the feed holds a
     * question.
     */
    private void openFeed() throws Exception {
        showFeed(HomeScreen.open());
    }

    @Test
    public void feedShowsTheServersQuestionsPlaysThePageInViewAndPagesOnLoadMore() throws Exception {
        openFeed();
        // The first page brings ten questions.
        assertEquals(10, adapter.getItemCount());
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        assertTrue(question.hasQuestion());
        RecyclerView feed = root.findViewById(R.id.rv_video);
        HomeScreen.until(() -> player(feed, 0).isPlaying());

        // landing on the third-to-last page plays it, stops the first, and asks for the next page
        // after the last question id
        feed.smoothScrollToPosition(7);
        // Position 7 of 10 is the third-to-last, and the next page adds ten more, so the count
        // reaches 20.
        HomeScreen.until(() -> adapter.getItemCount() == 20);
        HomeScreen.until(() -> player(feed, 7).isPlaying());
        // The holder of page 0 may be recycled once it scrolls away, so a missing player counts as
        // stopped.
        assertTrue(player(feed, 0) == null || !player(feed, 0).isPlaying());
    }

    private static VideoPlayer player(RecyclerView feed, int position) {
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        // Every holder is a VideoViewHolder here, since no draw ad joins the feed before the
        // consent.
        return holder == null ? null : ((AnswerVideoAdapter.VideoViewHolder) holder).player;
    }

    @Test
    public void aRightAnswerPaysShowsThePanelAndTheNextButtonMovesToTheNextVideo() throws Exception {
        openFeed();
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        // Read before the answer; the wait below on a larger value is what shows the pay has
        // landed.
        int before = StepReportTimer.getInstance().baseTime;

        answerRight(0);
        HomeScreen.until(() -> StepReportTimer.getInstance().baseTime > before);

        // the stand-in pays 10 cents for the first right answer of a streak
        assertEquals(before + 10, StepReportTimer.getInstance().baseTime);
        // One right answer counted in the session.
        assertEquals(1, StepReportTimer.getInstance().sessionCount);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_answer_result).getVisibility());
        // The 10 cents show in yuan with two decimals: 10 becomes "+0.10元".
        assertEquals("+0.10元", ((android.widget.TextView) root.findViewById(R.id.tv_reward_amount)).getText().toString());
        View next = question.findViewById(R.id.view_answer_item_next);
        // The next button appears some time after the panel, so it is awaited.
        HomeScreen.until(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        // the feed moves on: the question card takes the next video's question and that video plays
        String nextQuestion = ((AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(1)).question;
        android.widget.TextView title = question.findViewById(R.id.tv_ans_question_title);
        HomeScreen.until(() -> nextQuestion.equals(title.getText().toString()));
        RecyclerView feed = root.findViewById(R.id.rv_video);
        // The holder of page 1 may not be bound yet when the wait starts.
        HomeScreen.until(() -> player(feed, 1) != null && player(feed, 1).isPlaying());
    }

    @Test
    public void theWatchedVideoIsSavedAndTheNextStartResumesFromIt() throws Exception {
        openFeed();
        String watched = adapter.getQuestionId(0);
        // The first page's question id is saved as the resume point once it is watched.
        assertEquals(watched, AnswerCache.getSavedData());

        // A new home is launched, so the resume point comes from the saved data and not from the
        // old screen.
        activity.finish();
        showFeed(HomeScreen.launch());
        // the stand-in echoes the id the request carried as each item's library id
        AnswerQustionResponse.AnswerQuestionBean first = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(0);
        assertEquals(watched, first.questionLibId);
    }

    @Test
    public void confirmingTheNewUserPacketMarksItSeenAndShowsTheAnswerGuide() throws Exception {
        openFeed();
        // The guide flag is not set on this start, so the new-user packet is the dialog on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallbackDialog);

        dialog.findViewById(R.id.tv_start_watch_video).performClick();
        // Lets the work the click posted run before the checks.
        HomeScreen.idle();

        // Confirming the packet is what sets the guide flag.
        assertTrue(AnswerPrefs.getInstance().isNewGuideDialog());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_lottie_click_guide).getVisibility());
    }

    @Test
    public void afterTheGuideTheFirstAnswerPlaysTheScrollHintUntilTheListIsDragged() throws Exception {
        openFeed();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        // the hand (a stub until first shown) stands just before the swipe guide
        View swipeGuide = root.findViewById(R.id.view_lottie_scroll_guide);
        ViewGroup handParent = (ViewGroup) swipeGuide.getParent();
        // Inflating a stub puts the new view at the stub's index, so the index taken from its
        // neighbour still finds the hand, while a reference to the stub would not.
        int handIndex = handParent.indexOfChild(swipeGuide) - 1;
        // The packet is confirmed first: the hint only follows the guide.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_watch_video).performClick();
        HomeScreen.idle();

        answerRight(0);
        // the hand shows and the list moves forward and back to hint at scrolling
        HomeScreen.until(() -> handParent.getChildAt(handIndex).getVisibility() == View.VISIBLE
                && feed.computeVerticalScrollOffset() > 0);
        // it stands over the feed, clear of the question card
        Rect hand = new Rect();
        Rect card = new Rect();
        handParent.getChildAt(handIndex).getHitRect(hand);
        root.findViewById(R.id.cl_answer_content).getHitRect(card);
        // A zero width would mean the hand was never laid out.
        assertTrue(hand.width() > 0 && !Rect.intersects(hand, card));

        // a drag stops the hint for good
        long t = SystemClock.uptimeMillis();
        // A drag of 50 px upward: down, move and up on the same pointer, 10 ms apart.
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 250, 0));
        HomeScreen.until(() -> handParent.getChildAt(handIndex).getVisibility() != View.VISIBLE
                && feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // Once settled, thirty more waits give a restarted hint the chance to move the list; the
        // offset must not change.
        int settled = feed.computeVerticalScrollOffset();
        for (int i = 0; i < 30; i++) {
            HomeScreen.until(() -> true);
        }
        assertEquals(settled, feed.computeVerticalScrollOffset());
    }

    @Test
    public void whoOnlyWatchesIsOfferedTheWatchRewardVideo() throws Exception {
        openFeed();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        android.widget.TextView title = root.findViewById(R.id.tv_ans_question_title);

        // no draw ad joins the feed before the consent, so each page holds a question; more than
        // five pages past the last answer make a watch-only user (pass_only_x), five more pages
        // bring the reward video of type 22 (pass_only_n)
        int offered = watchRewardOffers();
        for (int page = 1; page <= 10; page++) {
            // No offer may come before the tenth page is reached.
            assertEquals(offered, watchRewardOffers());
            int target = page;
            HomeScreen.until(() -> adapter.getItemCount() > target);
            feed.smoothScrollToPosition(target);
            String shown = ((AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(target)).question;
            // A page counts as watched only once its question is on the card and the scroll has
            // stopped.
            HomeScreen.until(() -> shown.equals(title.getText().toString()) && feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertEquals(offered + 1, watchRewardOffers());
    }

    /** Reward video requests of type 22 (the watch-only reward) the app reported. */
    private static int watchRewardOffers() {
        int offers = 0;
        for (String[] report : InfocManager.getReports()) {
            // The action must be followed by another field and the source must follow one, so
            // values such as action=110 or source=221 do not count.
            if (report[0].equals("cm_cy_videoad") && report[1].matches("(.*&)?action=11&.*") && report[1].matches(".*&source=22(&.*)?")) {
                offers++;
            }
        }
        return offers;
    }
}
