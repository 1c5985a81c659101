/*
 * Pairs a callback setter with a load request that takes a context, a slot id and a count.
 */
package com.cmcm.ad.third_ad.pangle.callback;

import android.content.Context;

public interface AdLoader {
    void setLoadCallback(AdLoadCallback callback);
    void loadAd(Context context,String slotId, final int loadCount);
}
