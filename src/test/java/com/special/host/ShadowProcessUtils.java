package com.special.host;

import android.app.Application;
import android.content.Context;

import com.special.utils.ProcessUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the process name under Robolectric: on a device ProcessUtils reads the name from
 * /proc/self/cmdline, which here names the JVM. This answers with the name the Android runtime gives
 * the app's process, as the device's /proc would.
 */
@Implements(ProcessUtils.class)
public class ShadowProcessUtils {

    @Implementation
    public static String getCurrentProcessName(Context context) {
        // A null context gives the empty string. Otherwise the answer is the name the runtime gave
        // the process, as returned by the static Application.getProcessName.
        return context == null ? "" : Application.getProcessName();
    }
}
