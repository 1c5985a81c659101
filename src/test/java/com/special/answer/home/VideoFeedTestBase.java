/*
 * Gives the video tab tests the opened home, its video tab's view and the feed adapter as shared
 * fields. showFeed sets them and must run before answerRight, which reads root and adapter to pick
 * the right option.
 */
package com.special.answer.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerQuestionItemView;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

/** The video answer tab of an opened home, for the feed tests before and after the consent. */
abstract class VideoFeedTestBase {

    protected HomeActivity activity;
    protected View root;
    protected AnswerVideoAdapter adapter;

    /**
     * Waits until the feed holds an item and the question card shows a question, so callers can
     * read both at once.
     */
    protected void showFeed(HomeActivity home) throws Exception {
        activity = home;
        root = HomeScreen.fragment(activity, VideoAnswerFragment.class).getView();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        adapter = (AnswerVideoAdapter) feed.getAdapter();
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        HomeScreen.until(() -> adapter.getItemCount() > 0 && question.hasQuestion());
    }

    /** Picks the right option of the given page's question. */
    protected void answerRight(int position) {
        AnsQuestionItemView question = root.findViewById(R.id.view_ans_question_item);
        AnswerQuestionItemView first = question.findViewById(R.id.view_answer_item_1);
        AnswerQuestionItemView second = question.findViewById(R.id.view_answer_item_2);
        // The bean at the given position names the answer; when the first option's title differs
        // from it, the second option is clicked without checking its title.
        AnswerQustionResponse.AnswerQuestionBean bean = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(position);
        (bean.answer.equals(first.getAnswerTitle()) ? first : second).performClick();
    }
}
