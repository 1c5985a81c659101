package com.cmcm.ad.config.log;

import android.util.Log;

/**
 * Writes a log line to logcat at the given android.util.Log priority.
 */
public class LogPrinter {

    public static void print(int level, String tag, String msg) {
        // level is a Log priority from Log.VERBOSE (2) to Log.ASSERT (7); for example, Log.DEBUG
        // is 3.
        Log.println(level, tag, msg);
    }
}
