/*
 * Sends a video-level event that pairs the current level's counts with the previous level's
 * counts, state and times.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class VideoLevelReport extends KinfocEvent {

    public VideoLevelReport() {
        super("cm_idt_videolevel");
        initCommon();
    }

    /**
     * The four int counts are cast to short, so values above 32767 wrap. The two long times are
     * passed to put without a cast.
     */
    public static void reportVideoLevel(int currentNum, int currentSerialNum,
                                        int previousNum, int previousSerialNum, short previousState,
                                        long previousTotalTime, long previousActualTime) {
        VideoLevelReport report = new VideoLevelReport();
        report.set("current_num", (short) currentNum);
        report.set("current_serial_num", (short) currentSerialNum);
        report.set("previous_num", (short) previousNum);
        report.set("previous_serial_num", (short) previousSerialNum);
        report.set("previous_state", previousState);
        report.put("previous_total_time", previousTotalTime);
        report.put("previous_actual_time", previousActualTime);
        report.report();
    }
}
