package com.cmcm.ad.download;

import android.content.Context;

/**
 * Downloads of ad apps: set up once at app start with the app context and the host's package name.
 */
public class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    private Context context;
    private String hostPackage;

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String hostPackage) {
        // The application context is kept so that this singleton never holds an activity alive
        // past its life.
        this.context = context.getApplicationContext();
        this.hostPackage = hostPackage;
    }
}
