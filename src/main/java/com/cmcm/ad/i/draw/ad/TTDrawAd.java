/*
 * Wraps an express draw ad from the ad SDK as an AdContent. It forwards the SDK's interaction and
 * video callbacks to the given listeners and renders the ad when a view listener is attached. It
 * maps the SDK interaction type to a small code and counts as ready only while it is unused and
 * younger than AdCacheConfig.BASE_CACHE_MILLIS. With a null SDK object, most methods do nothing
 * and isReady is false.
 */
package com.cmcm.ad.i.draw.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.i.reward.callback.AdStateListener;
import com.cmcm.ad.i.reward.callback.AdViewListener;
import com.cmcm.ad.i.report.RangeAdReport;

/**
 * Draw 封装ad
 */
public class TTDrawAd extends BaseDrawAd {

    private TTNativeExpressAd expressAd;

    public TTDrawAd(String placeId, String adId, TTNativeExpressAd expressAd) {
        super(placeId, adId);
        this.expressAd = expressAd;
    }


    public void setInteractionListener(final AdViewListener listener) {
        if (expressAd == null) {
            return;
        }
        // Registering replaces any interaction listener set earlier on the same SDK object.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                listener.onAdExposed();
            }

            @Override
            public void onAdClicked(View view, int type) {
                listener.onViewClick(view, type);
                // Each click also sends a range report with action 1, func type 1 and the ad id as
                // fbpos.
                RangeAdReport.report(1, 1, adId);
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onViewEvent(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onAdAction(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                listener.onTouch(view, width, height);
            }
        });
    }

    @Override
    public void setStateListener(final AdStateListener listener) {
        // A null listener is ignored rather than registered.
        if (expressAd == null || listener == null) {
            return;
        }
        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                listener.onAdShow();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                listener.onProgress(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                listener.onAdClose();
            }

            @Override
            public void onVideoAdPaused() {
                listener.onAdClick();
            }

            @Override
            public void onVideoAdContinuePlay() {
                listener.onVideoStart();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                listener.onTimeUpdate(current, duration);
            }

            @Override
            public void onVideoAdComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onClickRetry() {
                listener.onVideoSkip();
            }
        });
    }

    @Override
    public int getProgress() {
        int type = expressAd.getInteractionType();
        // Interaction type 4 maps to 1, 3 to 2, 2 to 3, and anything else to 0; e.g. type 3
        // returns 2.
        switch (type) {
            case 4:
                return 1;
            case 3:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public boolean isReady() {
        // A used ad is never ready, so DrawVideoAdLogic prunes it from its pool on the next check.
        if (isUsed()) {
            return false;
        }
        return isNotExpired();
    }

    @Override
    public View getAdView() {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }


    @Override
    public void setViewListener(AdViewListener listener) {
        // The listener is registered before render() so render outcome callbacks have a receiver;
        // markUsed comes last and takes the ad out of circulation.
        setInteractionListener(listener);
        if (expressAd != null) {
            expressAd.render();
        }
        markUsed();
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);
        if (expressAd != null) {
            // The muted value is passed through unchanged as the interrupt flag.
            expressAd.setCanInterruptVideoPlay(muted);
        }
    }

    @Override
    public void release() {
        super.release();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }


    private boolean isNotExpired() {
        if (expressAd == null) {
            return false;
        }
        // The comparison is strict, so an ad whose age equals BASE_CACHE_MILLIS already counts as
        // expired.
        return (System.currentTimeMillis() - getCreateTime()) < AdCacheConfig.BASE_CACHE_MILLIS;
    }
}
