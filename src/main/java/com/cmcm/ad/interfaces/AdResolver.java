/*
 * Maps a key to a strategy and a strategy to a unit ID, and checks whether an ad is eligible.
 */
package com.cmcm.ad.interfaces;

public interface AdResolver {

    String getStrategy(String key);

    boolean isEligible(AdInfo ad);

    String getUnitId(String strategy);
}
