package com.special.base.process;

import android.content.Context;

import com.special.base.application.BaseApplication;
import com.special.utils.ProcessUtils;

/**
 * Which of the app's processes this is: the UI process runs under the package name, the service
 * process under "package:service" and the assistant under "package:assistant".
 */
public class AppProcessInfo {
    /**
     * Volatile, so a name set on one thread is seen by the others.
     */
    private static volatile String processName;

    public static void setProcessName(String name) {
        processName = name;
    }

    /**
     * Resolves the process name if the application has not set it yet.
     */
    public static void check() {
        // Stays null while there is no context, so a later call tries again.
        if (processName == null) {
            Context context = BaseApplication.getContext();
            if (context != null) {
                processName = ProcessUtils.getCurrentProcessName(context);
            }
        }
    }

    public static String getProcessName() {
        check();
        return processName;
    }

    private static String packageName() {
        Context context = BaseApplication.getContext();
        return context == null ? null : context.getPackageName();
    }

    /**
     * False while the process name cannot be resolved.
     */
    public static boolean isUIProcess() {
        String name = getProcessName();
        return name != null && name.equals(packageName());
    }

    public static boolean isServiceProcess() {
        String name = getProcessName();
        // Example: for package a.b the service process is named "a.b:service".
        return name != null && name.equals(packageName() + ":service");
    }

    public static boolean isAssistantProcess() {
        String name = getProcessName();
        return name != null && name.equals(packageName() + ":assistant");
    }
}
