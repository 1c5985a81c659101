/*
 * Base for reward ad loaders that turns every load into a background task. load hands its
 * arguments to the shared fixed thread pool, and the subclass does the real work in loadInternal
 * on a pool thread.
 */
package com.cmcm.ad.i.reward.loader;

import android.content.Context;

import com.cmcm.ad.request.AdThreadPools;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.RewardAdLoader;

public abstract class BaseRewardLoader implements RewardAdLoader {
    /**
     * Final, so no subclass can skip the pool and load on the caller's thread.
     */
    @Override
    public final void load(Context context, int[] size, AdLoadCallback callback) {
        //统一处理，异步加载广告
        AdThreadPools.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadInternal(context, size, callback);
            }
        });

    }

    protected abstract void loadInternal(Context context, int[] size, AdLoadCallback callback);

}
