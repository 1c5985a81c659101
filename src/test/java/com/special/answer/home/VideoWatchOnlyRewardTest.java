package com.special.answer.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.base.infoc.InfocManager;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video feed's reward video for who only watches. A class of its own: it runs in a JVM where
 * no consent has started the ad SDKs, so no draw ad joins the feed while it scrolls and each page
 * holds a question (the watch-only count goes by feed positions).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWatchOnlyRewardTest {

    @Test
    public void whoOnlyWatchesIsOfferedTheWatchRewardVideo() throws Exception {
        HomeActivity activity = HomeScreen.open();
        View root = HomeScreen.fragment(activity, VideoAnswerFragment.class).getView();
        RecyclerView feed = root.findViewById(R.id.rv_video);
        AnswerVideoAdapter adapter = (AnswerVideoAdapter) feed.getAdapter();
        TextView title = root.findViewById(R.id.tv_ans_question_title);
        HomeScreen.until(() -> adapter.getItemCount() > 0 && title.getText().length() > 0);

        // more than five pages past the last answer make a watch-only user (pass_only_x), five
        // more pages bring the reward video of type 22 (pass_only_n)
        int offered = watchRewardOffers();
        for (int page = 1; page <= 10; page++) {
            assertEquals(offered, watchRewardOffers());
            int target = page;
            HomeScreen.until(() -> adapter.getItemCount() > target);
            feed.smoothScrollToPosition(target);
            String shown = ((AnswerQustionResponse.AnswerQuestionBean) adapter.getData().get(target)).question;
            HomeScreen.until(() -> shown.equals(title.getText().toString()) && feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertEquals(offered + 1, watchRewardOffers());
    }

    /** Reward video requests of type 22 (the watch-only reward) the app reported. */
    private static int watchRewardOffers() {
        int offers = 0;
        for (String[] report : InfocManager.getReports()) {
            if (report[0].equals("cm_cy_videoad") && report[1].matches("(.*&)?action=11&.*") && report[1].matches(".*&source=22(&.*)?")) {
                offers++;
            }
        }
        return offers;
    }
}
