/*
 * A one-pixel activity that stores its task id in AppPrefs and is finished by a lifecycle callback
 * as soon as any other activity of the app resumes. That finishing only happens after init has
 * registered the callback with the Application. start can be called with any context. The instance
 * is held through a weak reference, so the static field does not keep a finished activity in
 * memory.
 */
package com.special.common.onePxForTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.special.common.base.AppPrefs;

import java.lang.ref.WeakReference;

/**
 * A one-pixel activity started when home leaves the screen, so the app's task keeps a visible
 * activity; it finishes as soon as another activity of the app comes back.
 */
public class KeepTaskOnepxActivity extends Activity {
    /**
     * Points to the newest instance, and onDestroy clears it only while it still points to that
     * instance.
     */
    private static WeakReference<KeepTaskOnepxActivity> current;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The one-pixel activity's own resume is ignored, or it would finish itself right
                // after it opens.
                if (!(activity instanceof KeepTaskOnepxActivity)) {
                    KeepTaskOnepxActivity onePx = current == null ? null : current.get();
                    // The isFinishing check keeps finish from being called again on an activity
                    // that is already closing.
                    if (onePx != null && !onePx.isFinishing()) {
                        onePx.finish();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepTaskOnepxActivity.class);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start is only printed, so callers never see an exception.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity pins the window to the top-left corner, and with x and y at 0 and size 1 by 1 it
        // covers a single pixel.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        current = new WeakReference<>(this);
        AppPrefs.getInstance().setOnePxActivityTaskId(getTaskId());
    }

    @Override
    protected void onDestroy() {
        // An older instance destroyed late does not clear the reference to a newer one.
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }
}
