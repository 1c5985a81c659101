package com.special.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {

    /**
     * Starts the activity; false when no activity takes the intent or the start is refused.
     */
    public static boolean startActivity(Context context, Intent intent) {
        // Any exception, such as ActivityNotFoundException or SecurityException, is logged and
        // becomes false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
