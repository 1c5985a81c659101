/*
 * A static logging facade. Each public method maps to a level number: 2 verbose, 3 debug, 4 info,
 * 5 error. Output only happens after lazy initialization and while DebugLog.enabled is set. Each
 * message is joined with the caller's class, line and method taken from the stack, then sent to an
 * AdLogListener if one is set, otherwise to LogPrinter.print.
 */
package com.cmcm.ad.config.log;

import android.text.TextUtils;

import com.cmcm.ad.interfaces.AdLogListener;
import com.special.utils.DebugLog;

public class AdLogger extends LogPrinter {

    /**
     * Not read by any logging path here; output is gated by DebugLog.enabled instead.
     */
    public static boolean enabled = false;

    private static String tag;

    private static boolean initialized;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdLogger instance = null;

    private static AdLogListener logger = null;

    public AdLogger() {
        ensureInitialized();
    }

    public static AdLogger getInstance() {
        if (instance == null) {
            synchronized (AdLogger.class) {
                if (instance == null) {
                    instance = new AdLogger();
                }
            }
        }
        return instance;
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }

        tag = "AdSDK";
        initialized = true;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param obj The message you would like logged.
     */
    public static void logDebug(Object obj) {
        log(3, null, obj);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param obj The message you would like logged.
     */
    public static void logDebug(String msg, Object... obj) {
        log(3, msg, obj);
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void logVerbose(String msg, Object... obj) {
        log(2, msg, obj);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     */
    public static void logInfo(String msg, Object... obj) {
        log(4, msg, obj);
    }

    /**
     * Send an error log message.
     *
     */
    public static void logError(Object obj) {
        log(5, null, obj);
    }

    /**
     * Send an error log message.
     */
    public static void logError(String msg, Object... obj) {
        log(5, msg, obj);
    }

    private static void log(int level, String subMsg, Object... msgObj) {
        // A log call made before any instance exists only triggers initialization, and that first
        // message is dropped.
        if (!initialized) {
            getInstance();
            return;
        }

        if (!DebugLog.enabled) {
            return;
        }

        // Index 5 is a fixed depth into the current stack. The frames above it include
        // buildLogParts, log and the public method, so adding or removing a wrapper layer changes
        // which frame is reported.
        String[] msg = buildLogParts(5, subMsg, msgObj);
        String logTag = msg[0];
        String context = msg[1];
        String logLocation = msg[2];

        if (logger != null) {
            // The listener gets the tag and message only; the class, line and method prefix goes
            // only to LogPrinter.
            dispatchToLogger(level, logTag, context);
        } else {
            switch (level) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Level 1 is printed even though no public method sends it; any value outside
                    // 1 to 5 is dropped.
                    LogPrinter.print(level, logTag, logLocation + context);
                    break;
            }
        }
    }

    private static void dispatchToLogger(int level, String tag, String context) {
        // There is no listener case for level 1, so a level-1 message is dropped when a listener
        // is set.
        switch (level) {
            case 2:
                logger.verbose(tag, context);
                break;
            case 3:
                logger.debug(tag, context);
                break;
            case 4:
                logger.info(tag, context);
                break;
            case 5:
                logger.error(tag, context);
                break;
        }
    }

    private static String[] buildLogParts(int depth, String subMsg, Object... msgObj) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[depth];

        String className = stackTraceElement.getClassName();

        // For example, "com.cmcm.ad.Foo$1" becomes "Foo$1.java" and then "Foo.java" at the "$"
        // check below, so inner and anonymous classes report their outer file.
        String[] classNameInfo = className.split("\\.");

        if (classNameInfo.length > 0) {
            className = classNameInfo[(classNameInfo.length - 1)] + ".java";
        }

        if (className.contains("$")) {
            className = className.split("\\$")[0] + ".java";
        }

        String methodName = stackTraceElement.getMethodName();

        int lineNumber = stackTraceElement.getLineNumber();

        // Negative line numbers, which the stack element reports when the line is unknown, are
        // shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }

        String logTag = "AdSDK";
        // The first String argument of the public methods becomes the tag, not part of the
        // message; it falls back to "AdSDK" when it is empty.
        if (!TextUtils.isEmpty(subMsg)) {
            logTag = subMsg;
        }

        // msgObj is null only when a caller passes null explicitly as the varargs array.
        return new String[] { logTag, msgObj == null ? "Log with null object" : formatArgs(msgObj),
                "[ " + "(" + className + ":" + lineNumber + ")#" + methodName + " ] " };
    }

    /**
     * Two or more arguments are listed one per line. For example, ("a", null) gives "\nParam[0] =
     * a\nParam[1] = null\n". One argument gives its toString or "null", and no arguments give
     * "null".
     */
    private static String formatArgs(Object... objects) {
        String arg = "null";
        if (objects.length > 1) {
            StringBuilder sb = new StringBuilder();
            String paraName = "Param";
            sb.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    sb.append(paraName).append("[").append(i).append("]").append(" = ")
                            .append(arg).append("\n");
                } else {
                    sb.append(paraName).append("[").append(i).append("]").append(" = ")
                            .append(object.toString()).append("\n");
                }
            }
            return sb.toString();
        } else if (objects.length == 1) {
            Object object = objects[0];
            return object == null ? arg : object.toString();
        } else {
            return arg;
        }
    }
}
