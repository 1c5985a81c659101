/*
 * Runs the app as its ":assistant" process after consent and drives it with the two broadcasts it
 * listens for. A screen unlock should start FeatureCardAnswerActivity with type 3 and count one
 * card show in AssistantPrefs. A home-key close of system dialogs should start it with type 1 and
 * count one static show. The card built from the first intent is then clicked open, which must
 * start SplashAdActivity with comefrom 102. The process name is shared state, so it is set before
 * launch and restored after each test.
 */
package app.evmetor;

import static com.special.base.service.BackgroundTestSupport.idle;
import static com.special.base.service.BackgroundTestSupport.launchAfterConsent;
import static com.special.base.service.BackgroundTestSupport.waitForActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cleanmaster.lite_cn.R;
import com.special.base.process.AppProcessInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scene pop-ups of the assistant process: MainEntry starts EvmeTorAssistant there, the screen
 * unlock shows the answer card, and the card's tap opens the app through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class EvmeTorAssistantTest {

    @After
    public void backToTheUiProcess() {
        // Puts the bare package name back, so a later test does not start still named as the
        // assistant process.
        AppProcessInfo.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Application startAssistantProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before launchAfterConsent, so the launch sees the "<package>:assistant" name
        // rather than the UI process name.
        AppProcessInfo.setProcessName(app.getPackageName() + ":assistant");
        return launchAfterConsent();
    }

    @Test
    public void unlockShowsTheCardAndTheHomeKeyTheStaticPopup() throws Exception {
        Application app = startAssistantProcess();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // Waits at most 2000 ms for the start; a null here means the unlock started nothing.
        Intent card = waitForActivity(FeatureCardAnswerActivity.class, 2000);
        assertNotNull(card);
        assertEquals(3, card.getIntExtra("type", 0));
        assertEquals(1, AssistantPrefs.getInstance().getCardShowCount());

        // The platform reports a home-key press as ACTION_CLOSE_SYSTEM_DIALOGS with reason
        // "homekey"; other reasons are not what this step covers.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        Intent popup = waitForActivity(FeatureCardAnswerActivity.class, 2000);
        assertNotNull(popup);
        assertEquals(1, popup.getIntExtra("type", 0));
        assertEquals(1, AssistantPrefs.getInstance().getStaticShowCount());

        // Built from the unlock intent (type 3), not the home-key one, so the open button tested
        // is the card's.
        FeatureCardAnswerActivity activity = Robolectric.buildActivity(FeatureCardAnswerActivity.class, card).setup().get();
        activity.findViewById(R.id.evmetor_card_open).performClick();
        // Reads the start that the click produced, which the splash assertions then check.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.special.splash.SplashAdActivity", opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra("comefrom", 0));
    }
}
