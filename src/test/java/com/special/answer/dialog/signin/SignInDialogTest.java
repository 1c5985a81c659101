/*
 * Plays the video answer tab of a launched home through three right answers and checks that the
 * sign-in dialog appears only after the third. It then claims the day and compares the server
 * balance and the local cash against the values read just before the claim. Two private helpers
 * carry the steps: one answers a question and waits for the next to show, the other finds the
 * sign-in dialog among all shown dialogs.
 */
package com.special.answer.dialog.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerQuestionItemView;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.home.VideoAnswerFragment;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily sign-in: home asks answer/attendance/get_info, the third answer of the session
 * matches the default rule (day_x_3) and offers the dialog, and the day claimed through the reward
 * video (answer/attendance/go_finish with is_double) pays three times its amount.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

    @Test
    public void theThirdAnswerOffersTheSignInAndTheDayIsClaimed() throws Exception {
        GameTestSupport.playedBeforeWithConsent(0);
        // who played before has seen the new-user guide
        AnswerPrefs.getInstance().setNewGuideDialog(true);
        HomeActivity home = HomeScreen.launch();
        // the info request alone tells the dialog which day today is
        HomeScreen.until(() -> SignInManager.currentDay == 0);

        View tab = HomeScreen.fragment(home, VideoAnswerFragment.class).getView();
        // The tab's adapter holds the question beans whose answers the helper reads.
        AnswerVideoAdapter adapter = (AnswerVideoAdapter) ((RecyclerView) tab.findViewById(R.id.rv_video)).getAdapter();
        AnsQuestionItemView question = tab.findViewById(R.id.view_ans_question_item);
        // The loop reads positions 0 to 3, so at least four questions must load before it runs;
        // this wait only guards against an empty list.
        HomeScreen.until(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < 3; i++) {
            // Checked before each answer, so the dialog found after the loop can only have been
            // offered by the third.
            assertNull(signInDialog());
            answerRightAndMoveOn(adapter, question, i);
        }
        Dialog dialog = signInDialog();
        assertNotNull(dialog);

        // the triple switch is on: the claim follows the reward video, watched to its end
        int cash = StepReportTimer.getInstance().baseTime;
        int balance = HomeScreen.serverBalance();
        dialog.findViewById(R.id.tv_si_btn).performClick();
        // The claim runs through the reward video and the network, so the test waits for the local
        // cash to rise before comparing.
        HomeScreen.until(() -> StepReportTimer.getInstance().baseTime > cash);

        // day 1 is worth 10 yuan on the stand-in, tripled
        assertEquals(balance + 30 * 100, HomeScreen.serverBalance());
        // Amounts are in cents: 30 * 100 is 3000, and the local cash must move by the same sum as
        // the server balance.
        assertEquals(cash + 30 * 100, StepReportTimer.getInstance().baseTime);
        assertEquals("今日已签到", ((TextView) dialog.findViewById(R.id.tv_si_btn)).getText().toString());
    }

    /**
     * Assumes two options: the first is clicked when its title equals the bean's answer, otherwise
     * the second.
     */
    private static void answerRightAndMoveOn(AnswerVideoAdapter adapter, AnsQuestionItemView question, int position) throws Exception {
        AnswerQustionResponse.AnswerQuestionBean bean = (AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(position);
        AnswerQuestionItemView first = question.findViewById(R.id.view_answer_item_1);
        AnswerQuestionItemView second = question.findViewById(R.id.view_answer_item_2);
        // A rise in sessionLimit shows the right answer was counted; the next button is only used
        // after that.
        int before = StepReportTimer.getInstance().sessionLimit;
        (bean.answer.equals(first.getAnswerTitle()) ? first : second).performClick();
        HomeScreen.until(() -> StepReportTimer.getInstance().sessionLimit > before);
        View next = question.findViewById(R.id.view_answer_item_next);
        HomeScreen.until(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        // Waiting for the next question's text makes the following loop turn read the bean that is
        // on screen.
        String nextQuestion = ((AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(position + 1)).question;
        TextView title = question.findViewById(R.id.tv_ans_question_title);
        HomeScreen.until(() -> nextQuestion.equals(title.getText().toString()));
    }

    /**
     * Scans every shown dialog, not only the latest, since another pop-up may open above the
     * sign-in one; returns null when none is showing.
     */
    private static Dialog signInDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SignInDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
