/*
 * Runs a waterfall over the ad sources of one place id. load refills the source list if it is null
 * or empty. It then walks the list on a pooled thread, submitting one FullScreenVideoTask per
 * source and blocking on its Boolean result, and stops at the first true. Each task is recorded as
 * currentTask so that cancelCurrent can flag it before the next one starts. The activity given to
 * setActivity is passed to every source before its load.
 */
package com.cmcm.ad.i.fullscreen2;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdSource;
import com.cmcm.ad.request.AdSourceFactory;
import com.cmcm.ad.request.AdThreadPools;

import java.util.List;

public class FullScreenVideoLoader {

    private String placeId;
    private Activity activity;
    private List<FullScreenAdSource> sources;
    private Handler handler;
    /**
     * Most recently submitted task; it is replaced on each loop step and read only by
     * cancelCurrent.
     */
    private FullScreenVideoTask currentTask;

    public FullScreenVideoLoader(String placeId, Handler handler) {
        this.handler = handler;
        this.placeId = placeId;
        // Fetched once here; a null or empty result is fetched again by refreshSources on the next
        // getSources or load.
        sources = AdSourceFactory.getSdkAdSources(placeId);
    }

    public List<FullScreenAdSource> getSources() {
        refreshSources();
        return sources;
    }

    public void load(final boolean preload, final int requestType, final AdErrorInfo listener) {
        refreshSources();
        AdThreadPools.getCachedThreadPool().execute(new Runnable() {
            @Override public void run() {
                // A null list counts as zero sources, so no task runs and only the finish log
                // below is written.
                final int size = sources == null ? 0 : sources.size();
                // Tries the sources in order until one of them succeeds.
                for (int i = 0; i < size; i++) {
                    FullScreenAdSource source = sources.get(i);
                    try {
                        // Uses whatever setActivity stored last, which is null if it was never
                        // called.
                        source.setActivity(activity);
                        AdLogger.logError("FullScreenAd",
                            placeId + ": use " + source.getClass().getSimpleName() + " load full screen video ad ");
                        // Flags the previous task before a new one starts; its pending onCached
                        // post is then dropped, but its source's load is not stopped.
                        cancelCurrent();
                        // The loop thread waits on get() until the task's call() returns. The last
                        // source (i == size - 1) always yields true, so the loop ends there.
                        // Example with three sources: the first times out (false), the second
                        // loads (true), and the loop breaks before the third.
                        boolean result =
                            AdThreadPools.getCachedThreadPool().submit(currentTask =
                                new FullScreenVideoTask(i == size - 1, source, placeId, preload, requestType, listener,
                                    handler)).get();
                        if (result) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.logError("FullScreenAd",
                            placeId + ":" + source.getClass().getSimpleName()
                                + " request full screen video ad occur exception, message is " + e.toString());
                    }
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                AdLogger.logError("FullScreenAd",
                    placeId + ": FullScreenVideoAdThreadPoolHelper [loadFullScreenVideoAd] finish");
            }
        });
    }

    public void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    public void refreshSources() {
        if (sources == null || sources.size() == 0) {
            sources = AdSourceFactory.getSdkAdSources(placeId);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
