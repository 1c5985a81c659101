/*
 * Gates debug logging through one static flag and forwards enabled calls to the Logger library,
 * tagging each message with the caller's tag. setEnabled(true) must run before any output appears,
 * since it both sets the flag and registers the Android adapter; until then every log method does
 * nothing.
 */
package com.special.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class DebugLog {

        public static boolean enabled = false;

        private static String gTag = "cm";

        public static void setEnabled(boolean isDebug) {
            enabled = isDebug;
            // Each call with true registers one more adapter with Logger; false only clears the
            // flag and leaves earlier adapters registered.
            if (enabled) {
                // logger init
                PrettyFormatStrategy settings = PrettyFormatStrategy.newBuilder()
                        .showThreadInfo(false)
                        .methodCount(0)
                        .tag(gTag)
                        .build();
                AndroidLogAdapter adapter = new AndroidLogAdapter(settings);
                Logger.addLogAdapter(adapter);
            }
        }

        public static void logVerbose(String tag, String message) {
            if (enabled) {
                // Verbose messages are written at debug level.
                Logger.t(tag).d((Object) message);
            }
        }

        public static void logDebug(String tag, String message) {
            if (enabled) {
                Logger.t(tag).d(message);
            }
        }

        public static void logInfo(String tag, String message) {
            if (enabled) {
                Logger.t(tag).i(message);
            }
        }

        public static void logWarn(String tag, String message) {
            if (enabled) {
                Logger.t(tag).w(message, new Object[0]);
            }
        }

        public static void logError(String message) {
            if (enabled) {
                Logger.e(message, new Object[0]);
            }
        }


}
