package com.special.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric, its host here. The Application is created
 * from the manifest, the launcher activity starts, each activity it starts is started in turn, and a
 * PNG of each screen is written under target/screens. Where a screen starts nothing by itself, the
 * shown views named by -Dstart.click (the consent's tick box and agree button by default) are clicked. The game
 * server, city server and ad-config server stand-ins run on loopback for it. Not a test: surefire runs it only with -Pstart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /**
     * Caps the run, so activities that keep starting one another cannot loop forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // The servers start before the launcher activity makes its first requests.
        gameserver.GameServer.start();
        cityserver.CityServer.start();
        adconfigserver.AdConfigServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first launcher the manifest declares. The explicit class name lets
        // buildActivity load that class.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File(System.getProperty("start.screens", "target/screens"));
        dir.mkdirs();
        // Ends when a screen starts nothing, or after MAX_SCREENS screens.
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Settles first, so the capture shows the screen after its posted work has run.
            settle();
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            write(activity.getWindow(), png);
            System.out.println("screen " + png);
            // Null when the activity started nothing. That is when the clicks below are tried.
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && click(activity, System.getProperty("start.click",
                    "layout_privacy_personal_select,tv_privacy_agree"))) {
                // the splash ad that follows the consent runs for some seconds before home opens
                for (int i = 0; i < 8 && (next = shadowOf(app).getNextStartedActivity()) == null; i++) {
                    // Up to 8 settles of 3 s, 24 s at most, stopping as soon as an activity
                    // starts.
                    settle();
                }
                // The "-after" suffix keeps the earlier capture of the same screen from being
                // overwritten.
                png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + "-after.png");
                write(activity.getWindow(), png);
                System.out.println("screen " + png);
            }
        }
    }

    /** Clicks the shown views of those id names in turn, as a person would on the consent screen. */
    static boolean click(Activity activity, String idNames) {
        boolean clicked = false;
        for (String idName : idNames.split(",")) {
            // getIdentifier gives 0 for an unknown name, and such names are skipped.
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            // Only shown views are clicked, since a person can tap only what is visible.
            if (view != null && view.isShown()) {
                // True once any single click was handled.
                clicked |= view.performClick();
                // Each click's effects land before the next view is looked up.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return clicked;
    }

    /** Lets the main looper run what the app posted, its clock move on, and background work finish: 3 s. */
    static void settle() throws InterruptedException {
        // 30 rounds: 3 s of looper clock and 3 s of wall time for background threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Takes the window as a device's renderer composes it (PixelCopy): drawn into a software Canvas,
     * a TextureView (a feed page's video) draws nothing and leaves a hole through what is behind it.
     */
    static void write(Window window, File png) throws IOException {
        View view = window.getDecorView();
        // At least 1 pixel each way, because createBitmap rejects a zero width or height.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The copy's result is posted to the main looper. Idling it lets the bitmap fill before it
        // is written.
        PixelCopy.request(window, bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
