/*
 * Loads ads through a third-party SDK loader for one placement, wraps each as a ThirdPartyAd and
 * caches them in a list drained by takeAds. loadAds must run first: it records the slot id, sets
 * the section id on ThirdPartySdkLoader and initializes a new SDK loader, and requestAds does
 * nothing before that. requestAds prunes unavailable ads, reports success from the cache when
 * three or more remain, and otherwise starts an SDK load. The load listener adds new ads under the
 * list lock, notifies with an empty key and reports timing to the stat reporter.
 */
package com.cmcm.ad.data.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.ad.data.dataProviderCoordinator.juhe.BaseAdLoader;
import com.cmcm.ad.data.model.base.AdBean;
import com.cmcm.ad.data.sdk.loader.bean.ThirdPartyAd;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.third_ad.toutiao.api.SdkAd;
import com.cmcm.ad.third_ad.toutiao.api.SdkAdListener;
import com.cmcm.ad.third_ad.toutiao.api.SdkAdLoader;
import com.cmcm.ad.thirdparty.ThirdPartySdkAd;
import com.cmcm.ad.thirdparty.ThirdPartySdkLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdPartyAdLoader extends BaseAdLoader {
    private Context context;
    private SdkAdLoader sdkLoader;
    private List<AdBean> adList;
    private String placeId;
    private String slotId;
    private long startTime = 0;
    /**
     * Written by each callback just before it is reported.
     */
    private int elapsedTime;
    private int maxCount;

    public ThirdPartyAdLoader(String placeId, Context context, int reqCount, int slotType) {
        this.context = context;
        this.placeId = placeId;

        elapsedTime = 0;
        adList = new ArrayList<>(15);
        maxCount = reqCount;
    }

    @Override
    public void loadAds(String adSlotId) {
        // An empty slot id leaves sdkLoader null, so later requestAds calls return at once.
        if (TextUtils.isEmpty(adSlotId)) {
            return;
        }
        slotId = adSlotId;
        // The section id is set on ThirdPartySdkLoader before the new loader is constructed and
        // initialized.
        ThirdPartySdkLoader.setSectionId(placeId);
        // Each call with a non-empty id builds a fresh loader, replacing any earlier one.
        sdkLoader = new ThirdPartySdkLoader();
        sdkLoader.loadInit(context, adSlotId, 3);
    }

    @Override
    public void requestAds() {
        if (sdkLoader == null) {
            return;
        }

        int size = 0;
        synchronized (adList) {
            removeUnavailable(adList);
            size = adList.size();
        }
        // With three or more usable ads cached, no SDK request is made and listeners are notified
        // right away; with two, a load starts.
        if (size >= 3) {
            notifyAdLoaded("");
            return;
        }

        startTime = System.currentTimeMillis();

        sdkLoader.loadAds(new SdkAdListener() {
            @Override
            public void onLoaded(List<SdkAd> beans) {
                elapsedTime = (int) (System.currentTimeMillis() - startTime);

                if (beans != null && beans.size() > 0) {
                    synchronized(adList) {
                        for (SdkAd bean : beans) {
                            // The check passes the bean's id, which is compared against cached
                            // titles; an empty id never matches, so such a bean is always added.
                            if (bean != null && !containsTitle(adList, bean.getId())) {
                                // A bean that is not a ThirdPartySdkAd gets an empty title.
                                String title = extractId(bean);
                                AdBean adBean = new ThirdPartyAd(placeId, title, bean);
                                adList.add(adBean);

                            }
                        }
                        // Notification happens inside the synchronized block, so listeners run
                        // while the list lock is held.
                        notifyAdLoaded("");
                    }
                    reportEventDetail(elapsedTime, 1, 0, beans.size());
                } else {
                    // An empty or null result counts as a failure, both for listeners and for the
                    // stat report.
                    notifyAdFailed("", 701, "beans is null or empty");
                    reportEvent(elapsedTime, 701, 0);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                notifyAdFailed("", errorCode, errMsg);
                elapsedTime = (int) (System.currentTimeMillis() - startTime);
                reportEvent(elapsedTime, 700, errorCode);
            }
        });
    }

    @Override
    public List<AdBean> peekAds(int expectedCount) {
        return null;
    }

    @Override
    public List<AdBean> takeAds(int expectedCount) {
        List<AdBean> targetList = new ArrayList<>();
        synchronized (adList) {
            removeUnavailable(adList);

            int adListCount = adList.size();
            // The size check follows each add, so one ad is taken whenever any remain, even for
            // expectedCount 0; with three cached and expectedCount 1, one is returned and two
            // stay.
            for (int n = 0; n < adListCount; n++) {
                AdBean bean = adList.get(n);
                bean.markFetched();
                bean.prepareForShow();
                targetList.add(bean);
                if (targetList.size() >= expectedCount) {
                    break;
                }
            }
            adList.removeAll(targetList);
        }
        return targetList;
    }

    @Override
    public void clearAds() {
        synchronized (adList) {
            adList.clear();
        }
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    private String extractId(SdkAd sdkAd) {
        if (sdkAd instanceof ThirdPartySdkAd) {
            return ((ThirdPartySdkAd) sdkAd).getTitle();
        }
        return "";
    }

    private boolean containsTitle(List<AdBean> list, String title) {
        for (AdBean bean : list) {
            // Only a non-empty title equal to a cached ad's title counts as a duplicate.
            if (!TextUtils.isEmpty(title) && title.equals(bean.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private void removeUnavailable(List<AdBean> sources) {
        if(sources == null || sources.size() == 0)
            return ;
        Iterator<AdBean> iterator = sources.iterator();
        while(iterator.hasNext()){
            if(iterator.next().isUnavailable()){
                iterator.remove();
            }
        };
    }

    private void reportEvent(int costTime, int extra0, int extra1) {
        reportEventDetail(costTime, extra0, extra1, 0);
    }

    private void reportEventDetail(int costTime, int extra0, int extra1, int extra2) {
        // Reports are dropped until loadAds has recorded a slot id and placeId is non-empty.
        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(placeId)) {
            return;
        }
        AdSdk.getInstance().getStatReporter().reportAdLoad(placeId, slotId, (byte) 9, costTime, 0, 0, extra0, extra1, extra2);
    }



}
