/*
 * Turns show and click callbacks into FullScreenLoadReport events, one per call. The video_ad_type
 * field tells the callers apart: 1 for FullScreenAdItem, 2 for RewardVideoAd and 3 for AdContent.
 * Each click callback delegates to the matching show method with ad source fixed to 5, so clicks
 * and shows go to one table and are told apart by that byte and the action passed in.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.listener.AdShowListener;

public class AdLoadReporter implements AdShowListener {

	@Override
	public void onNativeClicked(String placeId, byte k, int pid, FullScreenAdItem cs) {
		onNativeShown(placeId, k, (byte) 5, pid, cs);
	}

	@Override
	public void onNativeShown(String placeId, byte k, byte cs, int pid, FullScreenAdItem data) {
		FullScreenLoadReport report = new FullScreenLoadReport();
		report.setPosId(placeId).setAction(k).setErrCode(pid);
		report.setVideoAdType((byte) 1);
		report.setAdSource(cs);

		if (data != null) {
			// Ad type and fbpos come from the item when it is present; with null data they keep
			// the constructor defaults of 0 and the empty string.
			report.setAdType((byte) data.getAdType());
			report.setFbPos(data.getUnitId());
		}

		report.report();
	}

	@Override
	public void onNativeClicked(String placeId, byte k, int pid, RewardVideoAd cs) {
		onNativeShown(placeId, k, (byte) 5, pid, cs);
	}

	@Override
	public void onAdShown(String posid, byte action, byte func, int reason, AdContent ad) {
		FullScreenLoadReport report = new FullScreenLoadReport();
		report.setPosId(posid).setAction(action).setErrCode(reason);
		report.setVideoAdType((byte) 3);
		report.setAdSource(func);

		if (ad != null) {
			// The int progress is cast to a byte for ad_type, so values outside -128..127 wrap
			// around.
			report.setAdType((byte) ad.getProgress());
			report.setFbPos(ad.getPlaceId());
		}

		report.report();
	}

	@Override
	public void onAdClicked(String psoid, byte action, int reason, AdContent ad) {
		onAdShown(psoid, action, (byte) 5, reason, ad);
	}

	@Override
	public void onNativeShown(String placeId, byte k, byte cs, int pid, RewardVideoAd data) {
		FullScreenLoadReport report = new FullScreenLoadReport();
		report.setPosId(placeId).setAction(k).setErrCode(pid);
		report.setVideoAdType((byte) 2);
		report.setAdSource(cs);

		if (data != null) {
			report.setAdType((byte) data.getPlatformCode());
			report.setFbPos(data.getAdUnitId());
		}

		report.report();
	}

}
