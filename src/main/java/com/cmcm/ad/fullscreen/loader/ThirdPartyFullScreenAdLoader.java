/*
 * Delegates loading to a loader created by TtAdFactory, passing the preload flag, mode and unit
 * id. Each loaded item is wrapped in an AggregatedFullScreenAd, and cached notices are forwarded
 * with a null item.
 */
package com.cmcm.ad.fullscreen.loader;

import android.text.TextUtils;

import com.cmcm.ad.interfaces.AdResultCallback;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.fullscreen.model.AggregatedFullScreenAd;
import com.cmcm.ad.third_ad.toutiao.TtAdFactory;

/*
 * 封装三方加载器的全屏广告加载器
 */
public class ThirdPartyFullScreenAdLoader extends AbstractAdLoader {
    /**
     * 场景id
     */
    private String placeId;
    private String unitId;
    private AdResultCallback thirdPartyLoader;

    public ThirdPartyFullScreenAdLoader(String placeId, String unitId) {
        this.placeId = placeId;
        this.unitId = unitId;
    }

    @Override
    public void fetchAd(boolean isPreload, int mode, final AdErrorInfo callback) {
        // A new loader is created on every fetchAd, before the unit id is checked.
        thirdPartyLoader = TtAdFactory.createFullScreenAdLoader();

        // The early error paths call callback without a null check, so callback must be non-null
        // here.
        if (TextUtils.isEmpty(unitId)) {
            callback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }
        // When the factory returns no loader, this reports an error to the callback.
        if (thirdPartyLoader == null) {
            callback.onError(10009, "third party loader is null");
            return;
        }
        thirdPartyLoader.onResult(isPreload, mode, unitId, new AdErrorInfo() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onLoad(FullScreenAdItem ad) {
                if (callback != null) {
                    // Wraps the item with the requested mode; AbstractAd turns any mode other than
                    // 1 or 2 into 1.
                    AggregatedFullScreenAd aggregatedFullScreenAd = new AggregatedFullScreenAd(placeId, unitId, mode, ad);
                    callback.onLoad(aggregatedFullScreenAd);
                }
            }

            @Override
            public void onCached(FullScreenAdItem ad) {
                // The cached notice drops the argument and passes null.
                if (callback != null) {
                    callback.onCached(null);
                }
            }
        });
    }

    @Override
    public byte getAdType() {
        return 3;
    }

}
