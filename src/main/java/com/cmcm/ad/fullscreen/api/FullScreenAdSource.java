package com.cmcm.ad.fullscreen.api;

import android.app.Activity;

/**
 * 广告来源
 */
public interface FullScreenAdSource {

    /**
     * 设置 Activity
     */
    void setActivity(Activity activity);

    /**
     * 获取广告数据
     */
    void load(boolean isPreload, int mode, AdErrorInfo callback);

    /**
     * 广告类型
     *
     * @return 广告类型
     */
    byte getAdType();
}
