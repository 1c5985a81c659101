/*
 * Routes ad loading for one placement among three pipelines: the third-party manager when
 * ThirdPartySwitch is on, otherwise the optimized manager when OptSwitch is on for this place,
 * otherwise the primary manager. The Gdt and Baidu loaders are built once and registered with both
 * the primary and the optimized manager. requestAds installs a callback that relays completion, or
 * an error code, to the Listener, tagged with the caller's way byte, and then starts the chosen
 * pipeline. fetchAds later takes ready ads from whichever pipeline the switches select at that
 * moment.
 */
package com.cmcm.ad.data.loader;

import android.content.Context;

import com.cmcm.ad.data.dataProviderCoordinator.common.base.ProviderHelper;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.opt.OptAdManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.opt.OptSwitch;
import com.cmcm.ad.data.model.base.AdBean;
import com.cmcm.ad.data.sdk.loader.request.PrimaryAdManager;
import com.cmcm.ad.thirdparty.ThirdPartyManager;
import com.cmcm.ad.thirdparty.ThirdPartySwitch;
import com.special.base.application.BaseApplication;

import java.util.List;

public class AdSourceManager {
    private PrimaryAdManager primaryManager;
    private OptAdManager secondaryManager;

    private ThirdPartyManager thirdManager;

    private GdtAdLoader gdtLoader;
    private BaiduAdLoader baiduLoader;

    private Context context;
    private String placeId;

    private int maxWait = 0;
    /**
     * Request count given to every loader and manager at construction; only requestAds with a
     * positive count changes it, and then only for the primary manager.
     */
    private int reqCount = 0;
    private int slotType = 0;

    private Listener listener;

    public AdSourceManager(String placeId, Context context, int initCount, int maxWait, int reqCount, int slotType) {
        this.context = context;
        // A null context falls back to the application context, so the managers built next are not
        // handed the null.
        if (context == null) {
            this.context = BaseApplication.getContext();
        }
        this.placeId = placeId;
        this.maxWait = maxWait;
        this.slotType = slotType;
        this.reqCount = reqCount;

        initSources(initCount);
    }

    private void initSources(int initCount) {
        // 聚合策略
        primaryManager = new PrimaryAdManager(this.context, this.placeId);
        secondaryManager = new OptAdManager(this.context, this.placeId, this.slotType);
        // Both loaders get an empty extra key, so they keep their default empty key in every
        // notification.
        gdtLoader = new GdtAdLoader(placeId, "", reqCount, slotType);
        baiduLoader = new BaiduAdLoader(placeId, "", reqCount, slotType);
        primaryManager.addSource("", gdtLoader);
        primaryManager.addSource("", baiduLoader);
        primaryManager.setMaxCount(reqCount);
        primaryManager.setSlotType(slotType);

        // The same two loader instances serve both managers, so an ad taken through one manager is
        // no longer cached for the other.
        secondaryManager.addSource("", gdtLoader);
        secondaryManager.addSource("", baiduLoader);
        secondaryManager.setMaxCount(reqCount);

        // 非聚合策略
        thirdManager = new ThirdPartyManager(this.context, this.placeId);
        thirdManager.setMaxCount(reqCount);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<AdBean> fetchAds(int expectedCount) {
        // The switches are read on every call rather than fixed at construction, so a switch
        // flipped after requestAds can make fetchAds read from a different pipeline than the one
        // that loaded.
        if(ThirdPartySwitch.isEnabled()) {
            if (thirdManager != null) {
                return thirdManager.takeAds(expectedCount);
            }
        } else {
            if(OptSwitch.isEnabled(this.placeId)) {
                if (secondaryManager != null) {
                    return secondaryManager.takeAds(expectedCount);
                }
            } else{
                if (primaryManager != null) {
                    return primaryManager.takeAds(expectedCount);
                }
            }
        }

        // Reached only when the selected manager field is null, so callers must accept null as
        // well as an empty list.
        return null;
    }

    /**
     * The reqCount parameter shadows the field and only updates the primary manager, and only when
     * positive; for example, 0 keeps the constructor value.
     */
    public void requestAds(int reqCount, byte way) {
        if (ThirdPartySwitch.isEnabled()) {
            thirdManager.setCallback(new ProviderHelper.Callback() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onEvent(way);
                    }
                }

                @Override
                public void onComplete(int errCode) {
                    if (listener != null) {
                        listener.onEvent(way, errCode);
                    }
                }
            });

            // Only way values 2 and 7 turn on auto-loading; any other value leaves the manager's
            // earlier auto-load setting unchanged.
            if (way == 2 || way == 7) {
                thirdManager.setAutoLoad(true);
            }

            thirdManager.start();
        } else {
            // The primary manager gets the callback and count on both branches of OptSwitch below,
            // even when the optimized manager is the one started.
            primaryManager.setCallback(new ProviderHelper.Callback() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onEvent(way);
                    }
                }

                @Override
                public void onComplete(int errCode) {
                    if (listener != null) {
                        listener.onEvent(way, errCode);
                    }
                }
            });

            if(reqCount > 0) {
                primaryManager.setMaxCount(reqCount);
            }

            if(OptSwitch.isEnabled(placeId)){
                secondaryManager.setCallback(new ProviderHelper.Callback() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onEvent(way);
                        }
                    }

                    @Override
                    public void onComplete(int errCode) {
                        if (listener != null) {
                            listener.onEvent(way, errCode);
                        }
                    }
                });
                if (way == 2 || way == 7) {
                    secondaryManager.setAutoLoad(true);
                }
                secondaryManager.start();
            } else{
                primaryManager.start();
            }
        }
    }

    /**
     * Only the primary manager receives the cache size; the optimized and third-party managers are
     * left as they are.
     */
    public void setCacheSize(int cacheSize) {
        primaryManager.setCacheSize(cacheSize);
    }

    /**
     * Receives the way byte passed to requestAds, once per completion callback, plus an error code
     * on failure.
     */
    public interface Listener {
        void onEvent(byte way);

        void onEvent(byte way, int errCode);
    }
}
