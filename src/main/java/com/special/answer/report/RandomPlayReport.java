/*
 * Sends the random-play event with the getUserUid value, the caller's action, and a play count
 * read from AnswerPrefs. The count is taken for the scene the action belongs to.
 */
package com.special.answer.report;

import com.special.answer.config.AnswerPrefs;
import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class RandomPlayReport extends KinfocEvent {

    public RandomPlayReport() {
        super("cm_dtw_randomplay");
        initCommon();
    }

    public static void reportRandomPlay(byte action) {
        // map the action to the scene whose play count is reported
        int scene = 0;
        // Action 9 maps to scene 2, 1 to 4 to scene 4, 5 to 8 to scene 1, 10 to 12 to scene 3, and
        // 13 to 16 to scene 5. For example, action 6 reads scene 1's count, while any other
        // action, such as 0 or 17, leaves scene at 0.
        switch (action) {
            case 9: {
                scene = 2;
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                scene = 4;
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                scene = 1;
                break;
            }
            case 11:
            case 10:
            case 12: {
                scene = 3;
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16: {
                scene = 5;
                break;
            }
        }
        RandomPlayReport report = new RandomPlayReport();
        report.set("action", action);
        report.set("num", AnswerPrefs.getInstance().getRandomPlayTimes(scene));
        report.put("func1", PrefsStore.getInstance().getUserUid());
        report.report();
    }
}
