/*
 * Turns a placement's config entries into lists of loader objects of three kinds. Each public
 * builder first filters the entries through getUsableConfigs, then maps each surviving entry to a
 * loader by the prefix of its platform name, keeping config order, and drops entries whose
 * platform matches no known prefix. Nothing is loaded here: the returned objects only carry the
 * place id and the pos id.
 */
package com.cmcm.ad.request;

import android.text.TextUtils;

import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.fullscreen.api.FullScreenAdSource;
import com.cmcm.ad.fullscreen.loader.GdtFullScreenAdLoader;
import com.cmcm.ad.fullscreen.loader.KsFullScreenAdLoader;
import com.cmcm.ad.fullscreen.loader.SlowFullScreenAdSource;
import com.cmcm.ad.fullscreen.loader.ThirdPartyFullScreenAdLoader;
import com.cmcm.ad.i.reward.callback.RewardAdLoader;
import com.cmcm.ad.i.reward.loader.TTRewardLoader;
import com.cmcm.ad.reward.callback.RewardVideoSource;
import com.cmcm.ad.rewardvideo.ExtendedAdSource;
import com.cmcm.ad.rewardvideo.GdtRewardLoader;
import com.cmcm.ad.rewardvideo.KsRewardLoader;
import com.cmcm.ad.rewardvideo.ParameterRewardVideoAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ad sources of one place id from its aggregation config, in config order: tt, gdt, ks
 * and mt (GroMore) items with a pos id and a positive weight.
 */
public final class AdSourceFactory {

    private AdSourceFactory() {
    }

    public static List<RewardVideoSource> getSdkAdLoaders(String placeId) {
        // Capacity is only a starting size; the list grows past six if the config has more
        // entries.
        List<RewardVideoSource> sources = new ArrayList<>(6);
        for (AdConfigItem item : getUsableConfigs(placeId)) {
            // Case-sensitive prefix test in this order, so a platform like tt2 counts as tt and
            // one name yields at most one source; duplicate entries of a platform each give a
            // separate source.
            if (item.getPlatform().startsWith("tt")) {
                sources.add(new ParameterRewardVideoAdManager(placeId, item.posId));
            } else if (item.getPlatform().startsWith("gdt")) {
                sources.add(new GdtRewardLoader(placeId, item.posId));
            } else if (item.getPlatform().startsWith("ks")) {
                sources.add(new KsRewardLoader(placeId, item.posId));
            } else if (item.getPlatform().startsWith("mt")) {
                sources.add(new ExtendedAdSource(placeId, item.posId));
            }
        }
        // Empty, never null, when the placement has no usable entry.
        return sources;
    }

    public static List<FullScreenAdSource> getSdkAdSources(String placeId) {
        List<FullScreenAdSource> sources = new ArrayList<>(6);
        // Same prefix rules and order as getSdkAdLoaders, mapped to the full-screen loader
        // classes.
        for (AdConfigItem item : getUsableConfigs(placeId)) {
            if (item.getPlatform().startsWith("tt")) {
                sources.add(new ThirdPartyFullScreenAdLoader(placeId, item.posId));
            } else if (item.getPlatform().startsWith("gdt")) {
                sources.add(new GdtFullScreenAdLoader(placeId, item.posId));
            } else if (item.getPlatform().startsWith("ks")) {
                sources.add(new KsFullScreenAdLoader(placeId, item.posId));
            } else if (item.getPlatform().startsWith("mt")) {
                sources.add(new SlowFullScreenAdSource(placeId, item.posId));
            }
        }
        return sources;
    }

    /**
     * Only the tt items: the draw (express feed) ads are served by TT alone.
     */
    public static List<RewardAdLoader> getTtOnlyAdSources(String placeId) {
        List<RewardAdLoader> loaders = new ArrayList<>(2);
        // gdt, ks and mt entries are ignored, so a placement without a tt entry gives an empty
        // list.
        for (AdConfigItem item : getUsableConfigs(placeId)) {
            if (item.getPlatform().startsWith("tt")) {
                loaders.add(new TTRewardLoader(placeId, item.posId));
            }
        }
        return loaders;
    }

    /**
     * Every returned item has a non-empty platform and posId and a weight above 0, which lets the
     * builders call startsWith without null checks.
     */
    private static List<AdConfigItem> getUsableConfigs(String placeId) {
        List<AdConfigItem> items = new ArrayList<>();
        for (AdConfigItem item : AdConfigManager.getInstance().getConfigs(placeId)) {
            if (item != null
                    && !TextUtils.isEmpty(item.getPlatform())
                    && !TextUtils.isEmpty(item.posId)
                    && item.weight > 0) {
                items.add(item);
            }
        }
        return items;
    }
}
