/*
 * Lazily starts one shared HandlerThread at background priority and hands out a Handler bound to
 * its looper, through which callers post work. Every static entry point holds the class lock and
 * calls ensureStarted first, so the thread and handler are created on first use and reused
 * afterwards.
 */
package com.special.concurrent.background;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundExecutor extends HandlerThread {
    private static BackgroundExecutor instance;
    private static Handler handler;

    public BackgroundExecutor() {
        super("Common-BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static synchronized void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundExecutor();
            instance.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to a running loop.
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundExecutor.class) {
            ensureStarted();
            return handler;
        }
    }

    public static void post(Runnable r) {
        synchronized (BackgroundExecutor.class) {
            ensureStarted();
            handler.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delay) {
        synchronized (BackgroundExecutor.class) {
            ensureStarted();
            handler.postDelayed(r, delay);
        }
    }
}
