/*
 * Supplies a single integer count through getCount.
 */
package com.cmcm.ad.third_ad.pangle.callback;

public interface ValueProvider {
    int getCount();
}
