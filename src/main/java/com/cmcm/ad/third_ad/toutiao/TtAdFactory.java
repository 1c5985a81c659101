/*
 * Builds the Tt loaders and helpers, one new instance per call, typed as this module's interfaces
 * so callers never depend on the concrete classes. Every method is synchronized on the class, and
 * nothing is cached, so two calls never return the same object. getVersion returns the version
 * field, which is set once and never changed here.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.cmcm.ad.reward.callback.AdManager;
import com.cmcm.ad.reward.callback.ExtendedRewardLoader;
import com.cmcm.ad.interfaces.AdResultCallback;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdLoader;
import com.cmcm.ad.third_ad.pangle.callback.ValueProvider;

/**
 * 工厂
 *
 */
public final class TtAdFactory {
    private static String version = "3.2.5.1";

    /**
     * 获取当前版本号
     */
    public static synchronized String getVersion() {
        return version;
    }

    /**
     * 新建AdLoader接口
     */
    public static synchronized FeedAdLoader createAdLoader() {
        return new TtAdLoader();
    }

    /**
     * 新建FeedAd
     */
    public static synchronized ExtendedRewardLoader createFeedAd() {
        return new RewardVideoLoader();
    }

    /**
     * 全屏视频，无奖品的加载器
     */
    public static synchronized AdResultCallback createFullScreenAdLoader() {
        return new TtFullScreenAdLoader();
    }

    /**
     * 全屏视频，无奖品的信息，广告类型等信息
     */
    public static synchronized ValueProvider createFullScreenAdInfo() {
        return new TtFullScreenAdInfo();
    }

    /**
     * 新建AdManager
     */
    public static synchronized AdManager createInteractionAdInfo() {
        // The name says info, but this returns an AdManager built from RewardVideoPresenter.
        return new RewardVideoPresenter();
    }
}
