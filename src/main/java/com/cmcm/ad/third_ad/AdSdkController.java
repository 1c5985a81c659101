/*
 * Contract for driving one ad platform: init with a Context, then tune it through setters for
 * parameters, priority, debug mode, timeout, enabled state and request count, with a load listener
 * for results.
 */
package com.cmcm.ad.third_ad;

import android.content.Context;

import com.cmcm.ad.interfaces.AdLoadListener;

/**
 * 广告SDK控制接口
 */

public interface AdSdkController {
    /**
     * 广告平台初始化
     */
    void init(Context context);

    void setLoadListener(AdLoadListener loadListener);

    void setParam(String name, String value);

    void setInitialized(boolean initialized);

    boolean isInitialized();

    void setPriority(int priority);

    void setDebug(boolean debug);

    void setTimeout(int timeout);

    void setEnabled(boolean enabled);

    void setRequestCount(int requestCount);
}
