// Maven Central serves Bugly as com.tencent.bugly:crashreport_upgrade, but its Beta.installTinker, which
// MainEntry calls first, runs Tinker's patch library (com.tencent.tinker.lib), and Tinker itself stands in
// here (its served TinkerApplication lacks the constructor MainApplication calls): so Bugly stands in too.
// Stand-in for Bugly's Beta (Tencent Bugly upgrade and hot-patch module): remembers the Tinker delegate it is given and whether the upgrade module is running.
// It checks no server for upgrades or patches.
package com.tencent.bugly.beta;

import android.content.Context;

public class Beta {

    private static Object applicationLike;
    private static boolean initialized;

    public static void installTinker(Object like) {
        applicationLike = like;
    }

    public static void init(Context context, boolean isDebug) {
        initialized = true;
    }

    public static void unInit() {
        initialized = false;
        applicationLike = null;
    }
}
