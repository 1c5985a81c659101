/*
 * Reports full-screen, reward-video and interstitial ad events. The RewardVideoAd overload of
 * onAdError builds a FullScreenViewReport. The other paths build an InfocReport with file type 3
 * and a fixed value per ad kind: 35 for FullScreenAdItem, 36 for RewardVideoAd through
 * reportAdViewDetail, and 37 for InterstitialAd. Each InfocReport path applies the same line-id
 * rule: for "-1" or "-2", action 1 becomes 10 and action 2 becomes 11; otherwise action 1 passes
 * the line id to AppPrefs.addPreEcpm. toSourceByte and toAdTypeByte turn the ad's integer codes
 * into report bytes, with 127 for unknown codes.
 */
package com.cmcm.ad.report;

import android.text.TextUtils;

import com.cmcm.ad.InfocReport;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.special.common.device.DeviceIdUtils;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.listener.AdEventListener;
import com.special.common.base.AppPrefs;

public class AdInteractReporter implements AdEventListener {

	@Override
	public void onAdError(String placeId, byte k, int pid, RewardVideoAd cs) {

		FullScreenViewReport report = new FullScreenViewReport();

		report.setPosId(placeId).setAction(k).setErrCode(pid);
		// video_ad_type is fixed to 2 for every event reported by this method.
		report.setVideoAdType((byte) 2);

		if (cs != null) {
			// Action 3 fills ad_click and action 2 fills ad_show, each as 2 when the ad is flagged
			// and 1 otherwise; other actions leave both at the FullScreenViewReport defaults of 0.
			if (k == (byte) 3) {
				report.setAdClick(cs.isAdFlagged() ? (byte) 2 : (byte) 1);
			}
			if (k == (byte) 2) {
				report.setAdShow(cs.isAdFlagged() ? (byte) 2 : (byte) 1);
			}
			// err_code is overwritten with the ad's source type, so pid is kept only when cs is
			// null.
			report.setErrCode(cs.getSourceType());
			report.setAdType((byte) cs.getAdTypeCode());
			report.setFbPos(cs.getFbPos());
		}

		report.report();
	}

	@Override
	public void onNativeClose(String posId, byte k, int cs, RewardVideoAd data) {

		// Close events carry an empty title and no extra, so the fbpos branch in
		// reportAdViewDetail is never taken from here.
		String title = "";
		String contentImgUrl = null;
		reportAdViewDetail(posId, k, cs, title, contentImgUrl, data);
	}

	@Override
	public void onNativeErrorMessage(String posId, byte k, int cs, String extra, RewardVideoAd data) {
		String title = "";

		reportAdViewDetail(posId, k, cs, title, extra, data);
	}

	@Override
	public void onAdError(String placeId, byte k, int pid, FullScreenAdItem cs) {
		// Forwards with a null title, so the fbpos and posid-plus-extra fields are never set on
		// this path.
		onNativeErrorMessage(placeId, k, pid, (String) null, cs);
	}

	public void onNativeErrorMessage(String posId, byte action, int cs, String title, FullScreenAdItem data) {

		String cityID = AppPrefs.getInstance().getLastLocationCityId();
		String channelID = DeviceIdUtils.getChannel();
		// The title parameter is not written to the title field here; it only feeds fbpos further
		// down.
		InfocReport report = new InfocReport().setAction(action).setErrCode(cs).setPosId(posId).setTitle("")
				.addNetworkInfo().setCityId(cityID).setChannel(channelID).setFileType((byte) 3).setValue(35);
		if (data != null) {
			String line_id = data.getPosId();
			if (TextUtils.equals(line_id, "-1") || TextUtils.equals(line_id, "-2")) {
				if (action == (byte) 1)
					action = 10;
				if (action == (byte) 2)
					action = 11;
			} else {
				if (action == (byte) 1) {
					AppPrefs.getInstance().addPreEcpm(line_id);
				}
			}
			report.setAction(action);
			report.setValue(data.getLoadType());
			report.setValue(data.getVideoType());
			report.setAdId(line_id);
			report.setAdType(toSourceByte(data.getAdTypeCode()));
			report.setCreativeId(data.getCreativeId());
			report.setSource(data.getSourceName());

			// The check runs after the remap, so an action rewritten to 10 for line id "-1" or
			// "-2" skips this branch; only a plain action 1 with a non-empty title sets fbpos and
			// pairs the title with the line id.
			if (action == (byte) 1 && !TextUtils.isEmpty(title)) {
				report.setFbPos(title);
				report.setPosIdAndExtra(line_id, title);
			}
		}

		report.report();
	}

	@Override
	public void onAdError(String placeId, byte k, int pid, InterstitialAd cs) {
		String cityID = AppPrefs.getInstance().getLastLocationCityId();
		String channelID = DeviceIdUtils.getChannel();
		InfocReport report = new InfocReport().setAction(k).setErrCode(pid).setPosId(placeId).setTitle("")
				.addNetworkInfo().setCityId(cityID).setChannel(channelID).setFileType((byte) 3).setValue(37);
		if (cs != null) {
			// Interstitial ads take their line id from getAdId, with the same remap and addPreEcpm
			// rule as the other paths.
			String line_id = cs.getAdId();
			if (TextUtils.equals(line_id, "-1") || TextUtils.equals(line_id, "-2")) {
				if (k == (byte) 1)
					k = 10;
				if (k == (byte) 2)
					k = 11;
			} else {
				if (k == (byte) 1) {
					AppPrefs.getInstance().addPreEcpm(line_id);
				}
			}
			report.setAction(k);
			report.setValue(cs.getValue());
			report.setValue(cs.getAdSourceCode());
			report.setAdId(line_id);
			report.setAdType(toSourceByte(cs.getAdTypeCode()));
			report.setCreativeId(cs.getCreativeId());
			report.setSource(cs.getSourceName());
		}

		report.report();
	}

	/**
	 * Shared by onNativeClose and the RewardVideoAd onNativeErrorMessage; they differ only in the
	 * title and extra they pass in.
	 */
	private void reportAdViewDetail(String posId, byte k, int cs, String title, String extra, RewardVideoAd data) {
		String cityID = AppPrefs.getInstance().getLastLocationCityId();
		String channelID = DeviceIdUtils.getChannel();
		InfocReport report = new InfocReport().setAction(k).setErrCode(cs).setPosId(posId).setTitle(title)
				.addNetworkInfo().setCityId(cityID).setChannel(channelID).setFileType((byte) 3).setValue(36);

		if (data != null) {
			String line_id = data.getAdId();
			if (TextUtils.equals(line_id, "-1") || TextUtils.equals(line_id, "-2")) {
				if (k == (byte) 1)
					k = 10;
				if (k == (byte) 2)
					k = 11;
			} else {
				if (k == (byte) 1) {
					AppPrefs.getInstance().addPreEcpm(line_id);
				}
			}
			report.setAction(k);
			// The source type goes through toAdTypeByte, which maps 5 to 8.
			report.setAdSource(toAdTypeByte(data.getSourceType()));
			report.setValue(data.getDuration());
			report.setAdId(line_id);
			report.setAdType(toSourceByte(data.getAdTypeCode()));
			report.setCreativeId(data.getCreativeId());
			report.setSource(data.getSourceName());

			// As in the FullScreenAdItem path, an action remapped to 10 does not enter this
			// branch.
			if (k == (byte) 1 && !TextUtils.isEmpty(extra)) {
				report.setFbPos(extra);
				report.setPosIdAndExtra(line_id, extra);
			}
		}
		report.report();
	}

	/**
	 * Codes 1 to 5 map to themselves and any other code becomes 127. Case 5 continues into
	 * default, which changes nothing, so the result is still 5.
	 */
	private byte toSourceByte(int adTypeCode) {
		int adType = 127;
		switch (adTypeCode) {
		case 1:
			adType = 1;
			break;
		case 2:
			adType = 2;
			break;
		case 3:
			adType = 3;
			break;
		case 4:
			adType = 4;
			break;
		case 5:
			adType = 5;
		default:
			break;
		}
		return (byte) adType;
	}

	/**
	 * Maps 1 to 4, 6 and 7 to themselves, maps 5 to 8, and turns any other code into 127; for
	 * example, source type 9 is reported as 127.
	 */
	private byte toAdTypeByte(int sourceType) {
		int adType = 127;
		switch (sourceType) {
		case 1:
			adType = 1;
			break;
		case 2:
			adType = 2;
			break;
		case 3:
			adType = 3;
			break;
		case 4:
			adType = 4;
			break;
		case 5:
			adType = 8;
			break;
		case 6:
			adType = 6;
			break;
		case 7:
			adType = 7;
			break;
		default:
			break;
		}

		return (byte) adType;
	}

}
