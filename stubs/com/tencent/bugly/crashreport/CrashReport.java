// Maven Central serves Bugly as com.tencent.bugly:crashreport_upgrade, but its Beta.installTinker, which
// MainEntry calls first, runs Tinker's patch library (com.tencent.tinker.lib), and Tinker itself stands in
// here (its served TinkerApplication lacks the constructor MainApplication calls): so Bugly stands in too.
// Stand-in for Bugly's CrashReport (Tencent Bugly crash reporting):
// initCrashReport installs an uncaught-exception handler that writes each crash, with the channel and
// version of the strategy, to files/bugly/ and then hands the crash on. Nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {

    public static class UserStrategy {
        private String appChannel = "";
        private String appVersion = "";
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, final UserStrategy strategy) {
        if (!strategy.uploadProcess) {
            return;
        }
        final File dir = new File(context.getApplicationContext().getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")))) {
                    out.println("channel=" + strategy.appChannel + " version=" + strategy.appVersion + " thread=" + thread.getName());
                    throwable.printStackTrace(out);
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
