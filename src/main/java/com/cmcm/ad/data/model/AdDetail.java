package com.cmcm.ad.data.model;

import android.view.View;

/**
 * Gives the SDK-rendered view of an ad.
 */
public interface AdDetail {

    View getAdView();
}
