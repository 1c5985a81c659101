package com.special.answer.debris.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.GameTestSupport;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.debris.view.TaskStatusBtnView;
import com.special.answer.debris.viewmodel.CollectDebrisViewModel;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.SignInBeanResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The debris screen from its route, as the home banner and exit dialog 5 open it (request 666): get_tasks fills the daily page (tasks of type "1") and the
 * answer page (type "2"), the progress shows has_ct/total, and claiming a finished task goes
 * through LotteryPhoneDialog and the reward ad to get_luck_draw, after which the task reads
 * as claimed and the progress moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDebrisActivityTest {

    @Before
    public void setUp() throws Exception {
        // The guest login and consent must come first, because signIn needs the stored user.
        GameTestSupport.loginWithConsent();
        // Signing in today finishes task 2 (type "2"), so the answer page has one to claim.
        AtomicBoolean signed = new AtomicBoolean();
        ApiClient.getInstance().signIn(10, 1, 0, new BaseRequestCallback<SignInBeanResponse>() {
            @Override
            public void handleSuccess(SignInBeanResponse response) {
                signed.set(true);
            }

            @Override
            public void handleFailure(int errorCode, String reason) {
            }
        });
        GameTestSupport.await(signed::get);
    }

    @Test
    public void routeListsTheTasksAndAFinishedTaskIsClaimed() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        // Request code 666 makes this a start-for-result. Robolectric records it instead of
        // launching.
        ARouter.getInstance().build("/answer/CollectDebrisActivity").withByte("from", (byte) 1).navigation(home, 666);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(666, started.requestCode);
        // The screen is built from the recorded intent, so it gets the "from" extra that source is
        // checked against.
        CollectDebrisActivity activity = Robolectric.buildActivity(CollectDebrisActivity.class, started.intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_task);
        // "0/10" appears only once get_tasks has answered.
        GameTestSupport.await(() -> "0/10".contentEquals(progress.getText()));
        // The pages keep the task lists only once their views exist. On a device the first frame
        // comes long before get_tasks answers; here the loopback reply can come first, so the
        // screen's own load runs once more now that the pages stand.
        CollectDebrisViewModel.getInstance(activity).collectDebris();
        // The daily page holds one task.
        GameTestSupport.await(() -> findTaskList(activity, 0).getAdapter().getItemCount() == 1);
        assertEquals((byte) 1, activity.source);

        // The tab tagged 1 opens the answer page.
        activity.findViewById(R.id.tab_view_task).findViewWithTag(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView answerTasks = findTaskList(activity, 1);
        assertEquals(1, answerTasks.getAdapter().getItemCount());
        TaskStatusBtnView status = answerTasks.getChildAt(0).findViewById(R.id.tv_task_status);
        assertEquals(activity.getString(R.string.ans_collect_debris_available), status.getText().toString());

        // Clicking an available task should open LotteryPhoneDialog, whose continue button starts
        // the reward video.
        status.performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertNotNull(phone.findViewById(R.id.continue_btn));
        phone.findViewById(R.id.continue_btn).performClick();
        // the reward video loads, plays to its end and closes; then the task is claimed
        HomeScreen.until(() -> "1/10".contentEquals(progress.getText()));
        // The toast text must match exactly.
        assertTrue(ShadowToast.showedToast("观看视频即可获得翻倍奖励"));
        TaskStatusBtnView claimed = findTaskList(activity, 1).getChildAt(0).findViewById(R.id.tv_task_status);
        assertEquals(activity.getString(R.string.ans_collect_debris_completed), claimed.getText().toString());
    }

    private static RecyclerView findTaskList(CollectDebrisActivity activity, int page) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_collect_debris);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the fragment list follows the page order.
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_collect_debris);
        // A measure and layout at 1080×1920 make the list bind its rows. Without it, getChildAt(0)
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
