/*
 * Base for ad sources that moves each load onto the shared fixed thread pool, where the subclass's
 * doLoad then runs. Because of this, doLoad never runs on the caller's thread, and loadReward
 * returns before any loading starts.
 */
package com.cmcm.ad.rewardvideo;

import android.app.Activity;

import com.cmcm.ad.request.AdThreadPools;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardVideoSource;

public abstract class BaseRewardVideoAdManager implements RewardVideoSource {

    /**
     * Final, so a subclass cannot skip the pool; the three arguments are passed through to doLoad
     * unchanged.
     */
    @Override
    public final void loadReward(final boolean cacheEnable, final int orientation, final AdLoadCallback rewardVideoListener) {
        // 广告加载采用线程池管理
        AdThreadPools.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                doLoad(cacheEnable, orientation, rewardVideoListener);
            }
        });
    }

    @Override
    public void show(Activity activity) {
    }

    protected abstract void doLoad(boolean cacheEnable, int orientation, AdLoadCallback rewardVideoListener);

}
