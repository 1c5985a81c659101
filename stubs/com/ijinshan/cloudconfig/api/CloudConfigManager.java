// Stand-in for the cloud-config SDK's entry point: holds the context and the request parameters;
// start() marks the SDK started. There is no config server here, so nothing is fetched.
package com.ijinshan.cloudconfig.api;

import android.content.Context;

public class CloudConfigManager {
    private static Context context;
    private static String productId;
    private static String userName;
    private static boolean autoUpdate;
    private static boolean debug;
    private static boolean started;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setParams(String product, String user, boolean auto, boolean isDebug) {
        productId = product;
        userName = user;
        autoUpdate = auto;
        debug = isDebug;
    }

    public static void start() {
        if (context == null) {
            throw new IllegalStateException("CloudConfigManager.init() must be called first");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
