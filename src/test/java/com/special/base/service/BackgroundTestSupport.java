package com.special.base.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.special.common.base.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start for the background parts' tests: a launch after the consent was given (MainEntry
 * runs initAfterPrivatePolicy, which starts PermanentService), and the services it starts, run as
 * the system would run them.
 */
public class BackgroundTestSupport {

    public static Application launchAfterConsent() {
        // Requests left from an earlier launch would otherwise be handed to this launch's
        // services.
        pending.clear();
        // Each launch is a new process on a device; in one test JVM the singletons that hold an
        // earlier test's Application are dropped instead, and ARouter is set up again.
        setStatic("com.special.popup.feature.AdAppActivator", "instance", null);
        setStatic("com.special.common.broadcast.CMBroadcastManager", "sInstance", null);
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        // Both flags are reset, the facade's and the inner class's; otherwise init stays skipped
        // and keeps the old Application.
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        Application app = RuntimeEnvironment.getApplication();
        // Recorded before onCreate, so the start takes the after-consent path.
        AppPrefs.getInstance().markCanInitAllSdk();
        app.onCreate();
        // Runs what onCreate posted to the main looper before the caller looks.
        idle();
        return app;
    }

    /**
     * Creates the service from the first start request for it, then hands it every later request
     * for it that is queued, in order.
     */
    public static <T extends Service> ServiceController<T> runStarted(Class<T> serviceClass) {
        // Stays null when no start request for the service was queued.
        ServiceController<T> controller = null;
        Intent intent;
        int startId = 0;
        while ((intent = nextStarted(serviceClass)) != null) {
            if (controller == null) {
                // Created once, from the first request; later requests only reach onStartCommand.
                controller = Robolectric.buildService(serviceClass, intent).create();
            }
            // Start ids count up from 1, as the system's do; the first request reaches both create
            // and startCommand.
            controller.withIntent(intent).startCommand(0, ++startId);
            // Work a start posts runs before the next request is handed over.
            idle();
        }
        return controller;
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Start requests taken from the system's queue and not run yet (other services' ones). */
    private static final List<Intent> pending = new ArrayList<>();

    private static Intent nextStarted(Class<?> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // The shadow queue can only be read front to back, so it is drained whole; other services'
        // requests wait in pending for their own runStarted.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            pending.add(intent);
        }
        for (Iterator<Intent> it = pending.iterator(); it.hasNext(); ) {
            intent = it.next();
            // Requests without a component never match.
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                it.remove();
                return intent;
            }
        }
        return null;
    }

    /**
     * Waits until an activity of the given class is started; activities of other classes started
     * before it are passed over.
     */
    public static Intent waitForActivity(Class<?> activity, long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Activities of other classes are taken off the queue, and later calls never see them.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, millis);
        // Null when the time ran out.
        return found[0];
    }

    /** Installs an app under the package name, with the system's install broadcast. */
    public static void installApp(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Sent after installing, so receivers find the package in the package manager.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's clock run (the main looper and the delayed work of the app's background
     * threads follow it) until the condition holds, for at most the given time.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall time; each step moves the app clock 100 ms and sleeps 50 ms, so a
        // 10000 ms wait moves the clock by at most 20 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check once the time is up.
        return condition.getAsBoolean();
    }
}
