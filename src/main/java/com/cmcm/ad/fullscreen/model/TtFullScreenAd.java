/*
 * Wraps a GMFullVideoAd that can show while unconsumed and either ready in the SDK or young enough
 * under BID_CACHE_MILLIS. eCPM and the network rit id come from the SDK's show info, and an
 * estimator replaces an eCPM that is not positive.
 */
package com.cmcm.ad.fullscreen.model;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.cmcm.ad.bidding.AdCpmBean;
import com.cmcm.ad.bidding.CpmBeanFactory;
import com.cmcm.ad.request.AdCacheConfig;

public class TtFullScreenAd extends AbstractAd {
    private GMFullVideoAd ttAd;
    private AdCpmBean ecpmEstimator;

    public TtFullScreenAd(String placeId, String unitId, int mode, GMFullVideoAd ttAd) {
        super(placeId, unitId, mode);

        this.ttAd = ttAd;
        this.ecpmEstimator = CpmBeanFactory.fromGromoreAd(placeId, ttAd);
    }

    @Override
    public boolean canShow(boolean fromCache) {
        if (isConsumed()) {
            return false;
        }
        // A ready SDK ad can show regardless of its age; only when it is not ready do the time
        // windows decide.
        if (ttAd != null && ttAd.isReady()) {
            return true;
        }
        return fromCache ? isCachedRecently() : isCreatedRecently();
    }

    private boolean isCreatedRecently() {
        // Uses BID_CACHE_MILLIS rather than the DEFAULT_CACHE_MILLIS window that
        // AggregatedFullScreenAd applies.
        return System.currentTimeMillis() - getCreateTime() < AdCacheConfig.BID_CACHE_MILLIS;
    }

    private boolean isCachedRecently() {
        return isCreatedRecently() && System.currentTimeMillis() - getCacheTime() < AdCacheConfig.BID_CACHE_MILLIS;
    }

    @Override
    public String getEcpm() {
        if (ttAd == null) {
            return "";
        }

        GMAdEcpmInfo ecpmInfo = ttAd.getShowEcpm();
        if (ecpmInfo == null) {
            return "";
        }

        String ecpm = ecpmInfo.getPreEcpm();
        try {
            // For example, "0" is replaced by the estimator's value, while "12.5" is returned as
            // is. A null or non-numeric value throws, is logged, and is returned unchanged, and
            // with no estimator the raw value is returned without parsing.
            if (ecpmEstimator != null && Float.parseFloat(ecpm) <= 0) {
                ecpm = ecpmEstimator.getEffectiveCpm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecpm;
    }

    @Override
    public String getNetworkRitId() {
        if (ttAd == null) {
            return "";
        }

        // Returns "" when the ad or its show info is missing.
        GMAdEcpmInfo ecpmInfo = ttAd.getShowEcpm();
        if (ecpmInfo == null) {
            return "";
        }
        return ecpmInfo.getAdNetworkRitId();
    }

    @Override
    public byte getAdType() {
        return 6;
    }

    @Override
    public String getSdkPackage() {
        return "com.tt.ms.ad";
    }

    @Override
    public int getSourceType() {
        return 0;
    }
}
