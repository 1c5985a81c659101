package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerCache;
import com.special.answer.answer.AnswerQuestionItemView;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.video.VideoPlayer;
import com.special.answer.dialog.CallbackDialog;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video answer tab of home (the video product): the feed from the stand-in, answering, the
 * resume point and the new-user guide packet.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // TEMP
public class VideoAnswerFragmentTest {

    private HomeActivity activity;
    private View root;
    private AnswerVideoAdapter adapter;

    private void openFeed() throws Exception {
        showFeed(HomeScreen.open());
    }

    private void showFeed(HomeActivity home) throws Exception {
        activity = home;
        root = HomeScreen.fragment(activity, VideoAnswerFragment.class).getView();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        adapter = (AnswerVideoAdapter) feed.getAdapter();
        HomeScreen.until(() -> adapter.getItemCount() > 0);
    }

    @Test
    public void feedShowsTheServersQuestionsPlaysThePageInViewAndPagesOnLoadMore() throws Exception {
        openFeed();
        assertEquals(10, adapter.getItemCount());
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        assertTrue(question.hasQuestion());
        RecyclerView feed = root.findViewById(R.id.rv_video);
        HomeScreen.until(() -> player(feed, 0).isPlaying());

        // landing on the third-to-last page plays it, stops the first, and asks for the next page
        // after the last question id
        feed.smoothScrollToPosition(7);
        HomeScreen.until(() -> adapter.getItemCount() == 20);
        HomeScreen.until(() -> player(feed, 7).isPlaying());
        assertTrue(player(feed, 0) == null || !player(feed, 0).isPlaying());
    }

    private static VideoPlayer player(RecyclerView feed, int position) {
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((AnswerVideoAdapter.VideoViewHolder) holder).player;
    }

    @Test
    public void aRightAnswerPaysShowsThePanelAndTheNextButtonMovesToTheNextVideo() throws Exception {
        openFeed();
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        AnswerQuestionItemView first = question.findViewById(R.id.view_answer_item_1);
        AnswerQuestionItemView second = question.findViewById(R.id.view_answer_item_2);
        AnswerQustionResponse.AnswerQuestionBean bean = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(0);
        int before = StepReportTimer.getInstance().baseTime;

        (bean.answer.equals(first.getAnswerTitle()) ? first : second).performClick();
        HomeScreen.until(() -> StepReportTimer.getInstance().baseTime > before);

        // the stand-in pays 10 cents for the first right answer of a streak
        assertEquals(before + 10, StepReportTimer.getInstance().baseTime);
        assertEquals(1, StepReportTimer.getInstance().sessionCount);
        View next = question.findViewById(R.id.view_answer_item_next);
        HomeScreen.until(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        // the feed moves on and the question card takes the next video's question
        String nextQuestion = ((AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(1)).question;
        android.widget.TextView title = question.findViewById(R.id.tv_ans_question_title);
        HomeScreen.until(() -> nextQuestion.equals(title.getText().toString()));
    }

    @Test
    public void theWatchedVideoIsSavedAndTheNextStartResumesFromIt() throws Exception {
        openFeed();
        String watched = adapter.getQuestionId(0);
        assertEquals(watched, AnswerCache.getSavedData());

        activity.finish();
        showFeed(HomeScreen.launch());
        // the stand-in echoes the id the request carried as each item's library id
        AnswerQustionResponse.AnswerQuestionBean first = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(0);
        assertEquals(watched, first.questionLibId);
    }

    @Test
    public void confirmingTheNewUserPacketMarksItSeenAndShowsTheAnswerGuide() throws Exception {
        openFeed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallbackDialog);

        dialog.findViewById(R.id.tv_start_watch_video).performClick();
        HomeScreen.idle();

        assertTrue(AnswerPrefs.getInstance().isNewGuideDialog());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_lottie_click_guide).getVisibility());
    }
}
