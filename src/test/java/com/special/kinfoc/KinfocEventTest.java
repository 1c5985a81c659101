/*
 * Checks the rows the infoc sink records for three report paths; each row read back holds an event
 * name followed by its column string. Only the page-active test calls initReporter first, and only
 * it checks for public data such as cn=3966. The home-pop row is matched exactly, and the
 * dynamic-pop row only for its type1 column.
 */
package com.special.kinfoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cm.base.infoc.InfocManager;
import com.special.answer.service.AnswerService;
import com.special.base.application.BaseApplication;
import com.special.base.pageactive.PageActiveReporter;
import com.special.gamebase.stats.HomePopStats;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Report events reach the infoc sink through InfocReporter; only events that take the common
 * fields carry the public data set up by initReporter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KinfocEventTest {

    /** What MainEntry sets up before any report runs. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, MMKVLogLevel.LevelInfo);
    }

    private static String[] lastReport() {
        // Takes the newest row; get throws if nothing has been recorded yet, which fails the test.
        List<String[]> reports = InfocManager.getReports();
        return reports.get(reports.size() - 1);
    }

    @Test
    public void pageActiveReportCarriesItsFieldsAndThePublicData() {
        InfocReporter.initReporter(RuntimeEnvironment.getApplication(), false, "prod", "3966", "", "cn2", "acc", 1);

        PageActiveReporter.getInstance().report(3, 7);

        String[] report = lastReport();
        assertEquals("cm_cn_page_active", report[0]);
        // The event's own columns come first, in page_from, pageid, network order. report(3, 7)
        // puts 7 in page_from and 3 in pageid, so its first argument is the page id.
        assertTrue(report[1], report[1].startsWith("page_from=7&pageid=3&network="));
        assertTrue(report[1], report[1].contains("cn=3966"));
    }

    @Test
    public void reportWithoutCommonFieldsSendsOnlyItsOwnColumns() {
        HomePopStats.reportClick((byte) 3);

        String[] report = lastReport();
        assertEquals("cm_cooler_homepop_first", report[0]);
        // With no common fields, the row holds just these three columns, and the byte 3 lands in
        // click_.
        assertEquals("show_=0&authority=0&click_=3", report[1]);
    }

    @Test
    public void dynamicPopReportCarriesTheLevelItIsGiven() {
        new AnswerService().setAnswerLevel(5, 2);

        String[] report = lastReport();
        assertEquals("cm_dtw_dynamicpop", report[0]);
        // The regex finds type1=2 as a whole column anywhere in the row; the 2 is the second
        // argument of setAnswerLevel(5, 2).
        assertTrue(report[1], report[1].matches("(.*&)?type1=2(&.*)?"));
    }
}
