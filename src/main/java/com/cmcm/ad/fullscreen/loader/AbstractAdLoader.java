/*
 * Base for full-screen ad sources: load moves each fetch onto a shared fixed thread pool, and
 * subclasses implement fetchAd. setActivity does nothing unless a subclass overrides it.
 */
package com.cmcm.ad.fullscreen.loader;

import android.app.Activity;

import com.cmcm.ad.request.AdThreadPools;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdSource;

/*
 * 广告加载抽象类
 */
public abstract class AbstractAdLoader implements FullScreenAdSource {

    @Override
    public void setActivity(Activity activity) {
        // ignore
    }

    @Override
    public final void load(boolean isPreload, int mode, AdErrorInfo callback) {
            // load returns at once, so fetchAd and any callback it calls directly run on a pool
            // thread, not on the caller's thread.
            AdThreadPools.getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    fetchAd(isPreload, mode, callback);
                }
            });
        }

    /**
     * 广告加载
     *
     * @param mode     是竖屏还是横屏
     * @param callback 加载回调
     */
    protected abstract void fetchAd(boolean isPreload, int mode, AdErrorInfo callback);
}
