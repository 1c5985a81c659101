/*
 * Loads native ads for one placement through an AdRequester keyed by a two-part slot id, wraps
 * each as a GdtAd and caches them in a list drained by takeAds. loadAds must run first, and only
 * its first call has effect; outside the UI process it also sets the requester to preload.
 * requestAds prunes unavailable ads and, if any remain, reports success without fetching;
 * otherwise it asks the requester to fetch reqCount ads. The load listener appends new ads under
 * the list lock, reports timing to the stat reporter and notifies listeners with the extra key.
 */
package com.cmcm.ad.data.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.BaseAdLoader;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.opt.OptAdManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.opt.OptSwitch;
import com.cmcm.ad.data.model.base.AdBean;
import com.cmcm.ad.data.sdk.loader.bean.GdtAd;
import com.cmcm.ad.data.sdk.loader.request.AdRequester;
import com.cmcm.ad.interfaces.ActivityStarter;
import com.cmcm.ad.interfaces.AdLoadListener;
import com.cmcm.ad.interfaces.ConfigReader;
import com.cmcm.ad.interfaces.NativeAd;
import com.cmcm.ad.core.AdSdk;
import com.special.base.application.BaseApplication;
import com.special.base.process.AppProcessInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GdtAdLoader extends BaseAdLoader {

    private AdRequester requester;
    private String adSlotId;
    private String placeId;
    private int reqCount = 0;
    private int slotType = 0;
    private long startTime;
    private boolean loadOnDemand;

    private List<AdBean> adList;
    /**
     * Empty unless the constructor gets a non-empty key; passed with every success and failure
     * notification.
     */
    private String extraKey = "";

    public GdtAdLoader(String placeId, String extraKey, int moduleReqCount, int slotType){
        super();
        this.placeId = placeId;
        initReqCount(moduleReqCount);
        this.slotType = slotType;
        adList =  new ArrayList<>();
        if(!TextUtils.isEmpty(extraKey)){
            this.extraKey = extraKey;
        }
    }

    /**
     * With OptSwitch on, read from config key "load_ad_opt_gdt_req_num_key" in section
     * "load_ad_opt_section_" plus placeId, default 2; with no config reader it stays 0 and reaches
     * fetch unchanged. With the switch off the module's count is used.
     */
    private void initReqCount(int moduleReqCount){
        if(OptSwitch.isEnabled(placeId)){
            String optSection = "load_ad_opt_section_" + placeId;
            AdLogger.dispatchToLogger(OptAdManager.LOG_TAG, "setReqCnt gdt optSection = " + optSection);
            ConfigReader reader = AdGlobals.getInstance().getConfigReader();
            if(reader!=null){
                reqCount = reader.getInt(1, optSection,"load_ad_opt_gdt_req_num_key", 2);
            }
            AdLogger.dispatchToLogger(OptAdManager.LOG_TAG, reqCount+ " placeId: " + placeId);
        } else {
            reqCount = moduleReqCount;
        }
    }

    @Override
    public void loadAds(final String adSlotId) {
        if (requester != null) {
            return;
        }
        Context context = BaseApplication.getContext();
        this.adSlotId = adSlotId;
        requester = new AdRequester();
        requester.init(context);
        String[] ids = null;
        // A slot id such as "100_200" yields the ids "100" and "200"; one without an underscore,
        // or with two, such as "1_2_3", makes loadAds return before any listener is registered.
        if (adSlotId.contains("_")) {
            ids = adSlotId.split("_");
        }
        // the slot id is expected as two parts joined by "_"
        if (ids == null || ids.length != 2) {
            return;
        }
        requester.loadAds(ids[0], ids[1], new AdLoadListener() {
            @Override
            public void onAdListLoaded(List<NativeAd> beans) {
                // Cost is measured from the startTime set by the last requestAds fetch.
                long costtime = System.currentTimeMillis() - startTime;

                if (beans != null && !beans.isEmpty() ) {
                    synchronized (adList) {
                        for (NativeAd bean : beans) {
                            // A bean whose title equals a cached ad's title is skipped, so
                            // repeated results add no duplicates.
                            if(bean != null && !containsTitle(adList, bean.getTitle())) {
                                AdBean ad = new GdtAd(bean, placeId, adSlotId);
                                ad.setAdTag(getAdTag());
                                adList.add(ad);
                            }
                        }
                    }
                    // The success report carries the raw number of beans, counted before
                    // duplicates are dropped.
                    reportEventDetail((int) costtime, 1, 0, beans.size());
                } else {
                    reportEvent((int) costtime, 601, 0);
                }

                // Listeners hear of completion even when the list was empty or every bean was a
                // duplicate.
                notifyAdLoaded(extraKey);
            }

            @Override
            public void onAdLoaded(ActivityStarter event) {
                notifyAdFailed(extraKey, event.getCode(), event.getMessage());
                AdLogger.logError("gdt_loader", "data  load fail :" + event.getMessage());
                long costtime = System.currentTimeMillis() - startTime;
                reportEvent((int) costtime, 600, event.getCode());

            }
        });

        // Outside the UI process the requester is set to preload.
        if(!AppProcessInfo.isUIProcess()){
            requester.setPreload(true);
        }
    }
    private boolean containsTitle(List<AdBean> list, String title){
        for(AdBean adBean : list){
            if(adBean.getTitle().equals(title))
                return true;
        }
        return false;
    }

    @Override
    public void requestAds() {
        int currentSize = 0;
        synchronized (adList) {
            removeUnavailable(adList);
            currentSize = adList.size();
        }
        // Any single usable cached ad is enough to skip the fetch and notify success at once.
        if(currentSize > 0)
        {
            notifyAdLoaded(extraKey);
            return;
        }

        // When loadAds has never run there is no requester, so nothing is fetched and no listener
        // is notified.
        if (requester != null) {
            // Reset here so the callbacks measure cost from this fetch.
            startTime = System.currentTimeMillis();
            requester.fetch(reqCount);
        }
    }

    /**
     * Iterator.remove drops expired ads in place during the walk, avoiding
     * ConcurrentModificationException; callers in this class hold the list lock.
     */
    public void removeUnavailable(List<AdBean> sources){
        if(sources == null || sources.size() == 0)
            return ;
        Iterator<AdBean> iterator = sources.iterator();
        while(iterator.hasNext()){
            if(iterator.next().isUnavailable()){
                iterator.remove();
            }
        };
    }


    @Override
    public List<AdBean> takeAds(int expectedCount) {
        List<AdBean> targetList = new ArrayList<>();
        synchronized (adList) {
            removeUnavailable(adList);
            int adListCount = adList.size();
            // The size check follows each add, so one ad is taken whenever any remain, even for
            // expectedCount 0; with four cached and expectedCount 3, three are returned and one
            // stays.
            for (int n = 0; n < adListCount; n++) {
                AdBean bean = adList.get(n);
                bean.markFetched();
                bean.prepareForShow();
                targetList.add(bean);
                if (targetList.size() >= expectedCount) {
                    break;
                }
            }
            // Taken ads leave the cache, so each is handed out once.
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


    @Override
    public List<AdBean> peekAds(int expectedCount) {
        return null;
    }

    public void setLoadOnDemand(boolean loadOnDemand) {
        this.loadOnDemand = loadOnDemand;
    }

    private void reportEvent(int costTime, int extra0, int extra1) {
        reportEventDetail(costTime, extra0, extra1, 0);
    }

    private void reportEventDetail(int costTime, int extra0, int extra1, int extra2) {
        // Reports are dropped until both placeId and the slot id recorded by loadAds are
        // non-empty.
        if (TextUtils.isEmpty(placeId) || TextUtils.isEmpty(adSlotId)) {
            return;
        }
        AdSdk.getInstance().getStatReporter().reportAdLoad(placeId, adSlotId, (byte) 4,
                costTime, 0, 0, extra0, extra1,extra2);
    }
}
