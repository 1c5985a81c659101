/*
 * Receives bind, click and show events for an AdInfo, with the view passed for clicks and shows.
 */
package com.cmcm.ad.third_ad.pangle.callback;

import android.view.View;

public interface ViewAdListener {
    void onAdBound(final AdInfo ad);
    void onAdClicked(View view, AdInfo ad);
    void onAdShown(View view, AdInfo ad);
}
