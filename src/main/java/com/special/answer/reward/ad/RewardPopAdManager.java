/*
 * Loads and plays reward-style ads and reports each outcome to a RewardAdCallback. showRewardAd
 * picks one of two alternating rewarded-video placements. When cloud switches allow, it falls back
 * to a full-screen ad or to a payment request on the routed commerce service; otherwise it runs
 * fetchRewardVideoAd, which loads behind a progress dialog and turns SDK events into callback
 * calls. The preload methods fill the caches these availability checks read. Each stage is
 * reported through VideoAdStats, and a static flag links the reward event of a video to its close
 * event.
 */
package com.special.answer.reward.ad;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.PlacementLoader;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.mediation.RewardResult;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.reward.callback.RewardVideoAdManager;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.reward.OcpaActiveReporter;
import com.special.base.service.PermanentService;
import com.special.connector.commerce.ICommerceProvider;
import com.special.connector.commerce.PaymentCallback;
import com.special.connector.interfaces.IAdApkInstallOrOpenMessenger;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.startup.StartupLoader;
import com.special.gamebase.stats.VideoAdStats;
import com.special.gamebase.ui.progress.ProgressDialogHelper;
import com.special.utils.Logger;

public class RewardPopAdManager {
    /**
     * Written by onReward of a shown rewarded video and read by its onClose. Only showRewardAd
     * clears it, at the start of each request.
     */
    private static boolean rewardVerified; //奖励验证成功标志

    /**
     * 预加载
     *
     * @param activity context
     */
    public static void preloadRewardAds(Activity activity) {
        // Without this manager nothing is preloaded, including the full-screen and native ads
        // below.
        RewardVideoAdManager manager = AdManager.getRewardVideoAdManager();
        if (manager == null) {
            //激励视频管理器不可用
            return;
        }

        // Caches one ad on each of the two placements showRewardAd alternates between, so its
        // availability checks can succeed without a live load.
        manager.loadCached(activity, AdPlacementIds.getBannerPlacementId(), 1, null);
        manager.loadCached(activity, AdPlacementIds.getBannerRetryPlacementId(), 1, null);

        // Preloaded only under the same switch that enables the full-screen fallback in
        // showRewardAd.
        if (AnswerCloudConfig.isFullscreenAdEnabled()) {
            AdManager.getRewardAdManagerApi().preload(activity, AdPlacementIds.getRecommendPlacementId(), null);
        }

       // Preloaded under the switch that enables the commerce fallback, which showRewardAd calls
       // with this native placement id.
       if (AnswerCloudConfig.isInterstitialFullscreenEnabled()) {
            AdManager.getNativeAdManager().preload(AdPlacementIds.getNativePlacementId(), null);
        }

        if (AnswerCloudConfig.isFallbackRewardAdEnabled()) {
            manager.loadCached(activity, AdPlacementIds.getBannerFallbackPlacementId(), 1, null);
        }


    }

    /**
     * 预加载插屏广告
     *
     * @param activity context
     */
    public static void preloadInterstitialAd(Activity activity) {
        // Requests a single interstitial only when the preload switch is on, with no result
        // callback.
        if (AnswerCloudConfig.isInterstitialPreloadEnabled()) {
            AdManager.getInterstitialLoader().requestActivityAd(activity, AdPlacementIds.getInterstitialPlacementId(), 1, null);
        }
    }

    /**
     * 预加载全屏广告
     *
     * @param activity context
     */
    public static void preloadFullScreenAd(Activity activity) {
        // The cloud switch chooses both the manager and the placement that get warmed.
        if (AnswerCloudConfig.usePopupFullScreenAd()) {
            AdManager.getRewardAdManagerApi().preload(activity, AdPlacementIds.getPopupPlacementId(), null);
        } else {
            AdManager.getInterstitialAdManager().preload(activity, AdPlacementIds.getVideoPlacementId(), null);
        }
    }

    /**
     * 展示激励视频广告
     *
     * @param activity context
     * @param callback 回调
     * @param source   渠道来源
     */
    public static void showRewardAd(final Activity activity, final RewardAdCallback callback, final byte source) {
        // 统计展示入口
        VideoAdStats.report(11, "", 0, "", (byte) 1, source);
        Logger.d("RewardPopAdManager", "showRewardAd  source:" + source);
        // Cleared for each request so that a reward from an earlier video cannot be reported for
        // this one.
        rewardVerified = false;

        final RewardVideoAdManager manager = AdManager.getRewardVideoAdManager();
        // With no manager, no fallback is tried either; the caller only gets onNoAd.
        if (manager == null) {
            callback.onNoAd();
            return;
        }

        String posId;

        // The stored count chooses the first placement. With 3 stored, the retry placement is
        // tried first; with 4, the main one. In either case the other placement is used only when
        // the first has no cached ad.
        int playTimes = AnswerPrefs.getInstance().getRewardVideoPlayTimes();
        if (playTimes % 2 == 1) {
            // 奇数次播放时，先查重试广告位，没有缓存再用主广告位
            posId = AdPlacementIds.getBannerRetryPlacementId();
            if (!manager.checkAvailable(posId, true)) {
                posId = AdPlacementIds.getBannerPlacementId();
            }
        } else {
            // 偶数次播放时，先查主广告位，没有缓存再用重试广告位
            posId = AdPlacementIds.getBannerPlacementId();
            if (!manager.checkAvailable(posId, true)) {
                posId = AdPlacementIds.getBannerRetryPlacementId();
            }
        }

        // Counted on every attempt, before anything is known about playback, so the next call
        // starts from the other placement.
        AnswerPrefs.getInstance().setRewardVideoPlayTimes(playTimes + 1);

        // 云控开关：激励视频不可用时改用全屏视频或商业化奖励
        final boolean fullScreenSwitch = AnswerCloudConfig.isFullscreenAdEnabled();
        final boolean interstitialSwitch = AnswerCloudConfig.isInterstitialFullscreenEnabled();
        Logger.d("RewardPopAdManager", "fullScreenAdSwitch: " + fullScreenSwitch + "  interstitialSwitch:" + interstitialSwitch);

        // Reached when the chosen placement still has no cache, for example when both placements
        // are empty. An enabled fallback plays at once while a background load refills the
        // placement for the next call; full-screen wins when both switches are on. With both
        // switches off, the code falls through to a live load.
        if (!manager.checkAvailable(posId, true)) {
            //之前的广告位没有广告，请求一次广告
            VideoAdStats.report(12, posId, 0, "", (byte) 1, source);
            if (fullScreenSwitch) {
                showInterstitialActivity(AdPlacementIds.getRecommendPlacementId(), activity, callback, source);
                manager.loadCached(activity, posId, 1, null);
                return;
            }

            if (interstitialSwitch) {
                showCommerceReward(callback, AdPlacementIds.getNativePlacementId(), source);
                manager.loadCached(activity, posId, 1, null);
                return;
            }
        }

        // The wrapper passes shown and finished straight through. A live load or show failure
        // becomes the same fallback order, full-screen before commerce, and only then onNoAd.
        fetchRewardVideoAd(activity, posId, new RewardAdCallback() {
            @Override
            public void onNoAd() {
                if (fullScreenSwitch) {
                    showInterstitialActivity(AdPlacementIds.getRecommendPlacementId(), activity, callback, source);

                } else if (interstitialSwitch) {
                    showCommerceReward(callback, AdPlacementIds.getNativePlacementId(), source);

                } else {
                    callback.onNoAd();
                }
            }

            @Override
            public void onShown() {
                callback.onShown();
            }

            @Override
            public void onFinished(boolean rewarded) {
                callback.onFinished(rewarded);
            }
        }, source, false);

        Logger.d("RewardPopAdManager", "fetchRewardVideoAd posid:" + posId + "  source:" + source);
    }

    /**
     * 请求激励视频广告
     *
     * @param activity      context
     * @param posId         广告位
     * @param callback      回调
     * @param source        渠道来源
     * @param onlyShowCache 只展示已缓存的广告
     */
    public static void fetchRewardVideoAd(final Activity activity, final String posId,
                                          final RewardAdCallback callback, final byte source, boolean onlyShowCache) {
        // Unlike showRewardAd, a missing manager here ends at once with onNoAd and no fallback.
        final RewardVideoAdManager manager = AdManager.getRewardVideoAdManager();
        if (manager == null) {
            callback.onNoAd();
            return;
        }

        final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        // Cache-only mode never shows the dialog or waits. It reports, signals no ad, and starts a
        // cache load for a later request.
        if (onlyShowCache && !manager.checkAvailable(posId, true)) {
            VideoAdStats.report(12, posId, 0, "", (byte) 1, source);
            callback.onNoAd();
            manager.loadCached(activity, posId, 1, null);
            return;
        }

        // The dialog appears only when a network load is needed, and each of the three load
        // callbacks dismisses it.
        if (!manager.checkAvailable(posId, true)) {
            progressDialog.setText("正在加载视频...");
            progressDialog.show(activity);
        }

        // The start time measures load duration, which onLoaded logs and reports.
        final long startTime = System.currentTimeMillis();
        Logger.d("RewardPopAdManager", "startTime: " + startTime);

        // 统计广告load请求
        VideoAdStats.report(1, posId, 0, "", (byte) 1, source);
        manager.loadReward(activity, posId, 1, new AdLoadCallback() {
            @Override
            public void onLoadFail(int i, String s) {
                // 关闭dialog
                progressDialog.dismiss();
                Logger.d("RewardPopAdManager", posId + "onAdError  code：" + i + "message" + s);
                // 加载激励视频广告失败
                VideoAdStats.report(10, posId, 0, i, "", (byte) 1, 0L, source);
                callback.onNoAd();
            }

            @Override
            public void onCached(RewardVideoAd ad) {
                progressDialog.dismiss();
                Logger.d("RewardPopAdManager", posId + "onRewardVideoAdCached");

            }

            @Override
            public void onLoaded(final RewardVideoAd ad) {
                // The loaded ad is shown at once in the same activity, and the listener below maps
                // its events onto the caller's callback.
                progressDialog.dismiss();
                Logger.d("RewardPopAdManager", posId + "onRewardVideoAdLoad  adTime:" + (System.currentTimeMillis() - startTime));
                // 统计激励视频广告load成功
                VideoAdStats.report(2, posId, ad.getPlatformCode(), 0, ad.getAdId(), (byte) 1, System.currentTimeMillis() - startTime, source);
                // 展示广告
                manager.showAd(activity, ad, new RewardAdShowListener() {
                    @Override
                    public void onShow() {
                        AdLogger.logError("sxy", "激励视频 价值 cpmValue：" + ad.getPriceLevel());
                        VideoAdStats.report(3, posId, ad.getPlatformCode(), ad.getAdId(), (byte) 1, source, ad.getPriceLevel());
                        // Caller learns of display here; revenue and event reporting follow only
                        // after the ad is actually on screen.
                        callback.onShown();
                        // 激励视频广告成功展示后回调上报 OCPA
                        OcpaActiveReporter.onAdRevenue(ad.getPriceLevel());
                        PermanentService.sendOcpaEvent(2, 1);
                    }

                    @Override
                    public void onClick() {
                        VideoAdStats.report(4, posId, ad.getPlatformCode(), ad.getAdId(), (byte) 1, source);
                        Logger.d("RewardPopAdManager", posId + "onAdVideoBarClick");
                    }

                    @Override
                    public void onClose() {
                        // The finished result carries the flag from onReward. The caller gets true
                        // only if a verified reward arrived before close; a close with no onReward
                        // reports false.
                        Logger.d("RewardPopAdManager", posId + "onAdClose");
                        VideoAdStats.report(9, posId, ad.getPlatformCode(), ad.getAdId(), (byte) 1, source);
                        /**
                         * 回调是否获得奖励
                         */
                        callback.onFinished(rewardVerified);
                    }

                    @Override
                    public void onReward(boolean verified, int rewardAmount, String rewardName) {
                        super.onReward(verified, rewardAmount, rewardName);
                        /**
                         * 获取奖励标志，当verified为true时获取到奖励
                         */
                        rewardVerified = verified;
                        // A verified reward is reported separately from completion and triggers a
                        // config reload.
                        if (rewardVerified) {
                            VideoAdStats.report(6, posId, ad.getPlatformCode(), ad.getAdId(), (byte) 1, source);
                            StartupLoader.loadConfig();
                            AdLogger.logError("sxy", "激励视频2 价值 cpmValue：" + ad.getPriceLevel());
                        }
                        Logger.d("RewardPopAdManager", posId + "onRewardVerify  var1：" + verified);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("RewardPopAdManager", posId + "onVideoComplete");
                        VideoAdStats.report(5, posId, ad.getPlatformCode(), ad.getAdId(), (byte) 1, source);
                    }

                    @Override
                    public void onError(int i, String s) {
                        /**
                         * 广告展示失败
                         */
                        VideoAdStats.report(7, posId, ad.getPlatformCode(), i, ad.getAdId(), (byte) 1, 0L, source);
                        // A show failure is reported as no ad, so when the request came through
                        // showRewardAd its wrapper still tries the fallbacks.
                        callback.onNoAd();
                        Logger.d("RewardPopAdManager", posId + "onAdError  code：" + i + "message" + s);
                    }
                }, (rewardable, apkPath) -> {
                    // Runs with the downloaded file path. When the routed messenger exists it is
                    // asked to install or open the file, and coins are requested only when
                    // rewardable is true.
                    Logger.d("RewardPopAdManager", posId + " MTVideo 下载成功，APK存放路径为：" + apkPath);
                    IAdApkInstallOrOpenMessenger messenger = (IAdApkInstallOrOpenMessenger)
                            ARouter.getInstance().build("/popup/IAdApkInstallOrOpenMessenger").navigation();
                    if (messenger != null) {
                        messenger.notifyInstallOrOpen(apkPath, "tt");
                    }
                    if (rewardable) {
                        requestRewardCoins();
                    }

                });


            }
        });
    }

    /**
     * 请求全屏视频广告
     *
     * @param posId    广告位
     * @param activity context
     * @param callback 回调
     * @param source   渠道来源
     */
    public static void showInterstitialActivity(final String posId, final Activity activity,
                                                final RewardAdCallback callback, final byte source) {
        Logger.d("RewardPopAdManager", "showInterstitialActivity posid:" + posId + "  source:" + source);
        // A missing loader ends with onNoAd; the commerce fallback is not tried.
        final PlacementLoader rewardAdManagerApi = AdManager.getRewardAdManagerApi();
        if (rewardAdManagerApi == null) {
            callback.onNoAd();
            return;
        }

        // 来源 6 不展示加载框，也不改用商业化奖励
        final boolean interstitialSwitch = (AnswerCloudConfig.isInterstitialFullscreenEnabled() && (source != 6));
        final boolean showLoading = (source != 6);

        final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        // The dialog is shown only when loading is allowed and no ad is ready yet.
        if (showLoading && !rewardAdManagerApi.isReady(posId)) {
            progressDialog.setText("正在加载...");
            progressDialog.show(activity);
            Logger.d("RewardPopAdManager", posId + "广告没有缓存");
        }

        //统计请求
        VideoAdStats.report(1, posId, 0, "", (byte) 2, source);

        final long startTime = System.currentTimeMillis();
        Logger.d("RewardPopAdManager", "fetchFullScreenVideoAd posid:" + posId + "  source:" + source);
        rewardAdManagerApi.load(activity, posId, new AdCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.d("RewardPopAdManager", "showFullScreenVideoAdonAdError  code：" + i + "message" + s);
                // On a load error, the commerce payment is tried when allowed, otherwise onNoAd.
                // The posId passed on only labels the commerce stats.
                progressDialog.dismiss();
                /**
                 * 加载广告失败 改用商业化奖励
                 */
                if (interstitialSwitch) {
                    showCommerceReward(callback, posId, source);
                } else {
                    callback.onNoAd();
                }

                //统计加载失败
                VideoAdStats.report(10, posId, 0, i, "", (byte) 2, 0L, source);
            }

            @Override
            public void onLoad(final InterstitialAd ad) {
                //统计加载成功
                VideoAdStats.report(2, posId, ad.getSourceId(), 0, ad.getNetworkPlacementId(), (byte) 2,
                        System.currentTimeMillis() - startTime, source);

                // Only show, click, skip, completion, error and close events act; the reward,
                // start and pause events do nothing.
                InterstitialShowListener showListener = new InterstitialShowListener() {
                    @Override
                    public void onReward(RewardResult rewardResult) {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoComplete() {
                        //统计播放完毕
                        VideoAdStats.report(5, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 2, source);
                    }

                    @Override
                    public void onVideoSkip() {
                        VideoAdStats.report(8, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 2, source);
                    }

                    @Override
                    public void onShowError(int i, String s) {
                        /**
                         * 广告展示失败
                         */
                        Logger.d("RewardPopAdManager", "showFullScreenVideoAdshow onAdError  code：" + i + "message" + s);
                        progressDialog.dismiss();
                        // A show error takes the same fallback as a load error.
                        if (interstitialSwitch) {
                            showCommerceReward(callback, posId, source);
                        } else {
                            callback.onNoAd();
                        }
                        // 统计广告展示失败
                        VideoAdStats.report(7, posId, ad.getSourceId(), i, ad.getNetworkPlacementId(), (byte) 2, 0L, source);

                    }

                    @Override
                    public void onAdShow() {
                        // 全屏视频广告成功展示后回调上报 OCPA
                        OcpaActiveReporter.onAdRevenue(ad.getEcpmValue());
                        PermanentService.sendOcpaEvent(2, 2);
                        // The dialog is closed on display, not on load, so it also covers the gap
                        // between load and show.
                        progressDialog.dismiss();
                        /**
                         * 广告展示成功
                         */
                        callback.onShown();

                        //统计展示
                        VideoAdStats.report(3, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 2, source, ad.getEcpmValue());
                    }

                    @Override
                    public void onAdClick() {
                        VideoAdStats.report(4, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 2, source);
                    }

                    // Closing the full-screen ad always counts as rewarded, unlike the rewarded
                    // video, which waits for verification.
                    @Override
                    public void onAdClose() {
                        /**
                         *全屏视频关闭后按获得奖励回调
                         */
                        callback.onFinished(true);
                        //统计Hide
                        VideoAdStats.report(9, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 2, source);
                    }

                };

                rewardAdManagerApi.show(activity, ad, showListener);

            }
        });
    }

    /**
     * Asks the server for a reward. Both results are ignored, so a failure reaches no callback and
     * is not retried.
     */
    private static void requestRewardCoins() {
        ApiClient.getInstance().requestGeneralReward(5, 0, new BaseRequestCallback<GeneralRewardResponse>() {

            @Override
            public void handleSuccess(GeneralRewardResponse response) {

            }

            @Override
            public void handleFailure(int code, String message) {

            }
        });
    }

    /**
     * 请求商业化服务来进行奖励
     *
     * @param callback 回调
     * @param posId    广告位
     * @param source   渠道来源
     */
    public static void showCommerceReward(final RewardAdCallback callback, final String posId, final byte source) {
        Logger.d("RewardPopAdManager", "showInterstitialActivity posid:" + posId + "  source:" + source);
        // The commerce provider is resolved through the router on each call and may be absent.
        ICommerceProvider provider = (ICommerceProvider) ARouter.getInstance().build("/commerce/service").navigation();

        if (provider != null) {
            // 统计请求商业化广告
            VideoAdStats.report(1, posId, 0, "", (byte) 3, source);

            // The payment result decides the outcome; the request arguments are fixed.
            provider.requestPayment(99, false, 0L, 1, new PaymentCallback() {
                @Override
                public void onPaymentResult(boolean result) {
                    // Success finishes with a reward. Failure gives onNoAd to the callback passed
                    // in, which at this point is the original caller's, so no further fallback
                    // follows.
                    if (result) {
                        callback.onFinished(true);
                        // 统计展示
                        VideoAdStats.report(3, posId, 0, "", (byte) 3, source);
                    } else {
                        callback.onNoAd();
                    }

                }
            });

        } else {
            // A missing provider finishes with false rather than onNoAd, and reports a failure to
            // the stats.
            callback.onFinished(false);
            VideoAdStats.report(10, posId, 0, "", (byte) 3, source);
        }
    }

    /**
     * 请求插屏视频广告
     *
     * @param activity context
     * @param posId    广告位
     * @param callback 回调
     * @param source   渠道来源
     */
    public static void showInterstitialVideoAd(final Activity activity, final String posId,
                                               final RewardAdCallback callback, final byte source) {
        // This path has no fallback: any load or show failure ends in onNoAd.
        final PlacementLoader manager = AdManager.getInterstitialAdManager();
        if (manager == null) {
            callback.onNoAd();
            return;
        }

        final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        // The dialog is shown only when nothing is ready; it stays up until the ad shows or fails
        // to show.
        if (!manager.isReady(posId)) {
            progressDialog.setText("正在加载...");
            progressDialog.show(activity);
        }

        //统计请求
        VideoAdStats.report(1, posId, 0, "", (byte) 4, source);
        manager.load(activity, posId, new AdCallback() {
            @Override
            public void onError(int i, String s) {
                progressDialog.dismiss();
                callback.onNoAd();
                //统计加载失败
                VideoAdStats.report(10, posId, 0, i, "", (byte) 4, 0L, source);
            }

            @Override
            public void onLoad(final InterstitialAd ad) {
                // The loaded interstitial is shown at once through the same manager that loaded
                // it.
                manager.show(activity, ad, new InterstitialShowListener() {
                    @Override
                    public void onShowError(int i, String s) {
                        progressDialog.dismiss();
                        callback.onNoAd();
                        // 统计广告展示失败
                        VideoAdStats.report(7, posId, ad.getSourceId(), i, ad.getNetworkPlacementId(), (byte) 4, 0L, source);
                    }

                    @Override
                    public void onAdShow() {
                        OcpaActiveReporter.onAdRevenue(ad.getEcpmValue());
                        PermanentService.sendOcpaEvent(2, 3);
                        progressDialog.dismiss();
                        callback.onShown();
                        //统计展示
                        VideoAdStats.report(3, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source, ad.getEcpmValue());
                    }

                    @Override
                    public void onAdClick() {
                        VideoAdStats.report(4, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the interstitial video always counts as rewarded.
                        callback.onFinished(true);
                        VideoAdStats.report(9, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source);
                    }

                    @Override
                    public void onReward(RewardResult rewardResult) {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoSkip() {
                    }
                });
            }
        });
    }

    /**
     * 请求插全屏广告
     *
     * @param activity context
     * @param posId    广告位
     * @param callback 回调
     * @param source   渠道来源
     */
    public static void showInterstitialFullScreenAd(final Activity activity, final String posId,
                                                    final RewardAdCallback callback, final byte source) {
        // Same flow as showInterstitialVideoAd, but through the reward ad loader; its stats use
        // the same type value.
        final PlacementLoader rewardAdManagerApi = AdManager.getRewardAdManagerApi();
        if (rewardAdManagerApi == null) {
            callback.onNoAd();
            return;
        }

        final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        if (!rewardAdManagerApi.isReady(posId)) {
            progressDialog.setText("正在加载...");
            progressDialog.show(activity);
        }

        //统计请求
        VideoAdStats.report(1, posId, 0, "", (byte) 4, source);
        rewardAdManagerApi.load(activity, posId, new AdCallback() {
            @Override
            public void onError(int i, String s) {
                AdLogger.logError("interstitialfull", posId + " 请求插全屏失败 code:" + i + " msg:" + s);
                progressDialog.dismiss();
                callback.onNoAd();
                //统计加载失败
                VideoAdStats.report(10, posId, 0, i, "", (byte) 4, 0L, source);
            }

            @Override
            public void onLoad(final InterstitialAd ad) {
                AdLogger.logError("interstitialfull", posId + " 请求插全屏成功");
                // Show events map as in showInterstitialVideoAd, with extra logging of load and
                // show results.
                rewardAdManagerApi.show(activity, ad, new InterstitialShowListener() {
                    @Override
                    public void onShowError(int i, String s) {
                        progressDialog.dismiss();
                        callback.onNoAd();
                        AdLogger.logError("interstitialfull", posId + " 展示插全屏失败：code:" + i + " msg:" + s);
                        // 统计广告展示失败
                        VideoAdStats.report(7, posId, ad.getSourceId(), i, ad.getNetworkPlacementId(), (byte) 4, 0L, source);
                    }

                    @Override
                    public void onAdShow() {
                        // On display, revenue is reported, but unlike the other paths no OCPA
                        // event is sent.
                        OcpaActiveReporter.onAdRevenue(ad.getEcpmValue());
                        progressDialog.dismiss();
                        callback.onShown();
                        AdLogger.logError("interstitialfull", posId + " 展示插全屏成功");
                        //统计展示
                        VideoAdStats.report(3, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source, ad.getEcpmValue());
                    }

                    @Override
                    public void onAdClick() {
                        VideoAdStats.report(4, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing this ad also always counts as rewarded.
                        callback.onFinished(true);
                        VideoAdStats.report(9, posId, ad.getSourceId(), ad.getNetworkPlacementId(), (byte) 4, source);
                    }

                    @Override
                    public void onReward(RewardResult rewardResult) {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoSkip() {
                    }
                });
            }
        });
    }

}
