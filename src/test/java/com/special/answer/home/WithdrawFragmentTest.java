package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.dialog.WithdrawSuccessDialog;
import com.special.answer.main.CnAboutActivity;
import com.special.gamebase.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's "me" tab: the withdraw grid loads when the tab opens, and the withdraw button pays
 * through answer/withdraw/pay or shows the server's refusal; its settings pop-up leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    private View tab;
    private RecyclerView grid;

    /** A user who played and bound WeChat before opens home; the tab's grid fills on its own. */
    private void openTab(int rightAnswers) throws Exception {
        GameTestSupport.playedBeforeWithConsent(rightAnswers);
        // A WeChat code in the prefs is what makes the user bound here.
        PrefsStore.getInstance().setWxCode("wx-code");
        HomeActivity home = HomeScreen.launch();
        tab = HomeScreen.fragment(home, WithdrawFragment.class).getView();
        grid = tab.findViewById(R.id.rv_withdraw);
        // The grid loads after the tab opens; all six tiers must be in before a tier is picked.
        HomeScreen.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        // The tab's own withdraw check reads this limit, so it must hold the given count before a
        // click.
        HomeScreen.until(() -> StepReportTimer.getInstance().sessionLimit == rightAnswers);
    }

    private void withdrawFirstTier() {
        // A tier is selected first; the withdraw button then acts on it.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        tab.findViewById(R.id.tv_withdraw_immediately).performClick();
    }

    @Test
    public void theFirstTierIsPaidAndTheStageRewardDialogFollows() throws Exception {
        openTab(10);
        int before = HomeScreen.serverBalance();
        // the server names the tier's amount, the app adds the unit
        TextView tier = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_withdraw_money);
        // The server's "0.3" plus the unit appended by the app.
        assertEquals("0.3元", tier.getText().toString());

        withdrawFirstTier();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);

        // 0.3 yuan is 30 cents taken from the balance.
        assertEquals(before - 30, HomeScreen.serverBalance());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        // five right answers pass the tab's own check; the stand-in wants ten for the first tier
        openTab(5);
        int before = HomeScreen.serverBalance();

        withdrawFirstTier();
        HomeScreen.until(() -> "未达到提现条件".equals(ShadowToast.getTextOfLatestToast()));

        // A refusal leaves the balance as it was and shows no success dialog.
        assertEquals(before, HomeScreen.serverBalance());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog));
    }

    @Test
    public void theSettingsPopUpLeadsToAboutUs() throws Exception {
        openTab(1);

        tab.findViewById(R.id.iv_settings).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.tv_about).performClick();
        HomeScreen.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CnAboutActivity.class.getName(), next.getComponent().getClassName());
        // Choosing an entry also dismisses the pop-up.
        assertTrue(!settings.isShowing());
    }
}
