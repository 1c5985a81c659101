package com.special.utils;

import com.c.a.a_2;
import com.c.a.f;
import com.c.a.h;

public class DebugLog {

        public static boolean enabled = false;

        private static String gTag = "cm";

        public static void setEnabled(boolean isDebug) {
            enabled = isDebug;
            if (enabled) {
                // logger init
                h settings = h.a()
                        .a(false)
                        .a(0)
                        .a(gTag)
                        .a();
                a_2 adapter = new a_2(settings);
                f.a(adapter);
            }
        }

        public static void logVerbose(String tag, String message) {
            if (enabled) {
                f.a(tag).a((Object) message);
            }
        }

        public static void logDebug(String tag, String message) {
            if (enabled) {
                f.a(tag).c(message);
            }
        }

        public static void logInfo(String tag, String message) {
            if (enabled) {
                f.a(tag).b(message);
            }
        }

        public static void logWarn(String tag, String message) {
            if (enabled) {
                f.a(tag).a(message, new Object[0]);
            }
        }

        public static void logError(String message) {
            if (enabled) {
                f.a(message, new Object[0]);
            }
        }


}
