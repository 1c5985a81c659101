/*
 * Base AdProvider whose methods do no real work. Ad creation and ad loading fail at once through
 * the listener with error code 6. View creation returns null, and preloading does nothing.
 * getContext is left abstract for subclasses.
 */
package com.cmcm.ad.interfaces;

import android.content.Context;
import android.view.View;

import com.cmcm.ad.adhandlelogic.listener.AdCreateListener;
import com.cmcm.ad.ui.view.widget.AdView;
import com.cmcm.ad.ui.view.widget.AdViewConfig;

public abstract class AbstractAdProvider implements AdProvider {

    @Override
    public AdInfo createAd(String placeId, AdCreateListener listener, boolean updateCache) {
        // A null listener gets no error report, and createAd still returns null.
        if (listener != null) {
            listener.onError(new AdError() {

                @Override
                public int getErrorCode() {
                    return 6;
                }
            });
        }
        return null;
    }

    @Override
    public void loadAds(String placeId, AdRequestListener listener) {
        if (listener != null) {
            listener.onError(new AdError() {

                @Override
                public int getErrorCode() {
                    return 6;
                }
            });
        }
    }

    @Override
    public AdView createAdView(Context context,
            AdInfo ad, AdViewConfig config, View contentView) {
        return null;
    }

    @Override
    public void preloadAd(String placeId, int adCount, int adCountPerLoad, AdInfo ad) {
    }

}
