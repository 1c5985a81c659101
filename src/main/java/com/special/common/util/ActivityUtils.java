package com.special.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Whether a page can still be drawn on: callbacks that arrive late check this before touching views.
 */
public class ActivityUtils {

    /**
     * An activity is alive until it finishes or is destroyed; any other non-null context is alive.
     */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed also covers an activity torn down without finishing, e.g. on a
            // configuration change.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * A fragment is alive while it is added to a live activity.
     */
    public static boolean isAlive(Fragment fragment) {
        // getActivity is null once detached, and the Context check reports null as not alive.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && isAlive(fragment.getActivity());
    }

    /**
     * A null activity counts as destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /**
     * A null activity counts as finishing.
     */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
