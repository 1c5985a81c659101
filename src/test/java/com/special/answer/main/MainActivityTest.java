package com.special.answer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The knowledge grid screen, opened by its route: the tiles lead to the knowledge pages by
 * jumpType, and the settings pop-up leads to the feedback and about pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init for the whole JVM, so the app's start inits
        // it only in the first test: it is set up anew for this test's application, as the app's
        // start does it, so routes start from here.
        ARouter.openDebug();
        // Without the destroy, init would be skipped and the context of the first test's
        // application kept.
        ARouter.getInstance().destroy();
        ARouter.init(app);
    }

    private MainActivity openByRoute() {
        // With no context passed, ARouter starts the activity from its init context, so the start
        // is recorded on this application.
        ARouter.getInstance().build("/answer/MainActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aTileOpensItsKnowledgePage() {
        MainActivity grid = openByRoute();
        RecyclerView tiles = grid.findViewById(R.id.rv_main);
        // The grid has six tiles.
        assertEquals(6, tiles.getAdapter().getItemCount());

        // The tile at position 3 sends jumpType 3, as checked below.
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KnowledgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("jumpType", -1));

        KnowledgeActivity page = Robolectric.buildActivity(KnowledgeActivity.class, next).setup().get();
        TextView title = page.findViewById(R.id.tv_knowledge_title);
        // jumpType 3 opens the history page.
        assertEquals(app.getString(R.string.ans_main_history), title.getText().toString());
    }

    @Test
    public void theSettingsPopupOpensFeedbackAndAbout() {
        MainActivity grid = openByRoute();
        grid.findViewById(R.id.iv_settings).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The pop-up is reopened after the first choice, and the same instance shows again, so the
        // earlier reference still finds the about entry.
        grid.findViewById(R.id.iv_settings).performClick();
        popup.getContentView().findViewById(R.id.tv_about).performClick();
        assertEquals(CnAboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
