/*
 * Runs each load on AdThreadPools' fixed thread pool, so load returns at once. doLoad, including
 * any error it reports directly, then runs on a pool thread.
 */
package com.cmcm.ad.interstitial.network;

import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdSource;
import com.cmcm.ad.request.AdThreadPools;

/**
 * 异步广告源加载器
 */

public abstract class AsyncAdLoader implements AdSource {

    @Override
    public final void load(final boolean isPreload, final AdCallback callback) {
        AdThreadPools.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                doLoad(isPreload, callback);
            }
        });
    }

    protected abstract void doLoad(boolean isPreload, AdCallback callback);
}
