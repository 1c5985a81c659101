/*
 * Loads feed ads through TTAdSdk and turns them into FeedAdItem wrappers. A caller first calls
 * loadInit to store the context, code id and request count, then calls loadFeedAds. loadFeedAds
 * builds the AdSlot once, sends the request and passes on only the ads that survive filtering. The
 * SDK manager and the section id are static, so every instance shares them; the section id decides
 * whether the request count comes from the caller or from config.
 */
package com.cmcm.ad.third_ad.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.section.SectionLoadConfig;
import com.cmcm.ad.interfaces.ConfigReader;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdItem;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdLoadCallback;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TtAdLoader implements FeedAdLoader {
    /**
     * Set only by getAdManager. While it is still null, loadFeedAds reports error 10000, so
     * getAdManager must have run once before loading.
     */
    private static TTAdManager adManager;
    private String codeId;
    private Context context;
    private int adCount;
    private static String sectionId;
    private AdSlot adSlot;

    @Override
    public void loadInit(Context context, String codeId, int loadNumber) {
        // Locks the class rather than the instance, so setup is serialized across all loaders. A
        // null context or an empty code id leaves every field unchanged.
        synchronized (TtAdLoader.class) {
            if (context != null && !TextUtils.isEmpty(codeId)) {
                this.codeId = codeId;
                this.context = context;
                resolveRequestCount(loadNumber);
                // Example: loadNumber 0 with no custom section count gives adCount 0, which
                // becomes 3 here. A configured value of 0 also becomes 3.
                if (adCount <= 0) {
                    adCount = 3;
                }
            }
        }

    }

    public static void setSectionId(String sectionId){
        TtAdLoader.sectionId = sectionId;
    }

    private void resolveRequestCount(int loadNumber){
        // With a custom count for the current section, the count is read from ConfigReader under a
        // key built from the section id (section 12 gives load_ad_opt_section_12). If there is no
        // ConfigReader, adCount keeps its earlier value.
        if(SectionLoadConfig.hasCustomRequestCount(sectionId)){//已配置自定义每个场景ID请求个数
            String key = "load_ad_opt_section_" + sectionId;
            ConfigReader mConfig = AdGlobals.getInstance().getConfigReader();
            if(mConfig !=null){
                adCount = mConfig.getInt(1, key, "load_ad_opt_tt_req_num_key", 1);
            }
        }else{
            adCount = loadNumber;
        }

    }

    @Override
    public void loadFeedAds(final FeedAdLoadCallback callback) {
        if (context == null || adManager == null || TextUtils.isEmpty(codeId)) {
            if (callback != null) {
                callback.onError(10000, "mContext is null or mPosId is empty");
            }
            return;
        }
        AdLogger.logError("sxy", sectionId + " 头条SDK 请求广告数量：" + adCount);
        // Built once per loader and then reused, so a later loadInit with a new code id or count
        // does not change a slot that already exists.
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setAdCount(adCount)
                    .build();
        }
        getAdManager().createAdNative(context).loadFeedAd(adSlot,
                new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onError(i, s);
                            AdLogger.logDebug("zxm", "tt ad onError: code = " + i + ", message = " + s);
                        }
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        List<FeedAdItem> feedAds = wrapFeedAds(list);
                        // Filtering can empty a non-empty SDK list, and that case is reported as
                        // error 10001, not as a load.
                        if (feedAds.size() > 0) {
                            if (callback != null) {
                                callback.onAdLoaded(feedAds);
                                AdLogger.logDebug("zxm", "tt ad onAdLoad");
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(10001, "ads is empty");
                                AdLogger.logDebug("zxm", "tt ad is empty");
                            }
                        }
                    }
                });
    }

    /**
     * A null SDK list gives an empty list. Every ad is wrapped first, then removed if it has no
     * valid first image URL or if its image mode or interaction type maps to -1314, the value the
     * wrapper returns for SDK values it does not support.
     */
    private List<FeedAdItem> wrapFeedAds(List<TTFeedAd> rawAds) {
        if (rawAds == null) {
            return new ArrayList<>(1);
        }
        List<FeedAdItem> feedAdWrappers = new ArrayList<>(rawAds.size());

        for (TTFeedAd ttFeedAd : rawAds) {
            feedAdWrappers.add(new TtFeedAdWrapper(ttFeedAd));
        }

        //移除所有无效广告
        Iterator<FeedAdItem> it = feedAdWrappers.iterator();
        while (it.hasNext()) {
            FeedAdItem ad = it.next();
            if (hasNoImage(ad) || hasInvalidImageMode(ad)
                    || hasInvalidInteraction(ad)) {
                it.remove();
            }
        }
        return feedAdWrappers;
    }

    private boolean hasInvalidInteraction(FeedAdItem ad) {
        return ad == null || ad.getInteractionType() == -1314;
    }

    private boolean hasInvalidImageMode(FeedAdItem ad) {
        return ad == null || ad.getImageMode() == -1314;
    }

    /**
     * ad是否拥有大图/视频图
     *
     * @return true,如果无大图/视频图
     */
    private boolean hasNoImage(FeedAdItem ad) {
        return ad == null || TextUtils.isEmpty(ad.getImageUrl2());
    }

    /**
     * Fetches TTAdSdk's manager on the first call and caches it in the static field, which is what
     * lets loadFeedAds proceed.
     */
    public static TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = TTAdSdk.getAdManager();
        }
        return adManager;
    }
}
