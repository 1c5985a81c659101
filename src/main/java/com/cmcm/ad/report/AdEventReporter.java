/*
 * Turns ad request callbacks into InfocReport events: onAdFailed sends only action and position,
 * onAdReport forwards caller-supplied fields, and onAdReady reads its fields from an AdInfo
 * through private byte-mapping helpers. onAdReport and onAdReady share one rule: for line id "-1"
 * or "-2", action 1 becomes 10 and action 2 becomes 11; for any other line id, action 1 passes
 * that id to AppPrefs.addPreEcpm. onAdReady flags an AdDataItem as reported only after its event
 * has been sent. Callbacks not overridden here keep the empty bodies inherited from
 * EmptyAdReporter.
 */
package com.cmcm.ad.report;

import android.text.TextUtils;

import com.cmcm.ad.InfocReport;
import com.special.common.device.DeviceIdUtils;
import com.cmcm.ad.data.model.ad.AdDataItem;
import com.cmcm.ad.interfaces.AdInfo;
import com.special.common.base.AppPrefs;

/**
 * 上报广告相关事件
 * 
 */
public class AdEventReporter extends EmptyAdReporter {

	@Override
	public void onAdFailed(byte k, String posid) {

		new InfocReport().setAction(k).setPosId(posid).report();
	}

	@Override
	public void onAdReport(byte action, String line_id, byte ad_src_type, String posid, String gamename, int fromType,
			int cmds, String type) {

		String cityID = AppPrefs.getInstance().getLastLocationCityId();
		String channelID = DeviceIdUtils.getChannel();

		// Line ids "-1" and "-2" get their own action codes: for example, action 1 with line id
		// "-2" is reported as 10 and addPreEcpm is not called. Any other action passes through
		// unchanged.
		if (TextUtils.equals(line_id, "-1") || TextUtils.equals(line_id, "-2")) {
			if (action == (byte) 1)
				action = 10;
			if (action == (byte) 2)
				action = 11;
		} else {
			// Only action 1 with a regular line id reaches addPreEcpm, and the line id itself is
			// what gets passed.
			if (action == (byte) 1) {
				AppPrefs.getInstance().addPreEcpm(line_id);
			}
		}

		new InfocReport().setAction(action).setAdSource(ad_src_type).setErrCode(fromType).setPosId(posid)
				.setExtra(gamename).setAdId(line_id).addNetworkInfo().setCityId(cityID).setChannel(channelID).setValue(cmds).setCreativeId(type).report();
	}

	@Override
	public void onAdReady(byte action, int fromType, AdInfo data) {

		String cityID = AppPrefs.getInstance().getLastLocationCityId();
		String channelID = DeviceIdUtils.getChannel();

		// Common fields are set before the null check, so a null data still sends a report with
		// action, fromType, network, city and channel.
		InfocReport report = new InfocReport().setAction(action).setErrCode(fromType).addNetworkInfo().setCityId(cityID).setChannel(channelID);

		if (data != null) {
			// The AdInfo getters land in report fields with different names: the deep link goes
			// into posid, the icon URL into extra, the brand name serves as line id and the price
			// as value.
			String iconUrl = data.getDeepLink();
			String contentImgUrl = data.getIconUrl();
			byte adType = getAdSource(data);
			byte adStyle = getAdType(data);
			byte fileSize = getFileType(data);
			byte isRewarded = getIsRewarded(data);
			byte videoType = getVideoType(data);
			String title = data.getTitle();
			int cmds = data.getPrice();
			String line_id = data.getBrandName();
			String gamename = data.getSource();
			String type = data.getCreativeId();

			// Same line-id remap as onAdReport; the remapped action replaces the one set when the
			// report was built.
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
			report.setAdSource(adType);
			report.setPosId(iconUrl);
			report.setExtra(contentImgUrl);
			report.setAdId(line_id);
			report.setTitle(title);
			report.setAdType(adStyle);
			report.setSource(gamename);
			report.setFileType(fileSize);
			report.setIsRewarded(isRewarded);
			report.setVideoType(videoType);
			report.setValue(cmds);
			report.setCreativeId(type);
		}
		report.report();

		// Runs after report() and also when data is null, in which case markShown does nothing.
		markShown(data);
	}

	/**
	 * 广告来源
	 */
	private byte getAdSource(AdInfo data) {
		// 127 is the result for null data and for any template type not listed; for example,
		// template 2 gives 4, template 11 gives 6 and template 13 gives 7.
		int adType = 127;

		if (data == null) {
			return (byte) adType;
		}

		switch (data.getTemplateType()) {
		case 1:
		case 2:
			adType = 4;
			break;
		case 3:
			adType = 1;
			break;
		case 4:
			adType = 2;
			break;
		case 5:
			adType = 3;
			break;
		case 10:
		case 11:
			adType = 6;
			break;
		case 13:
			adType = 7;
			break;
		default:
			break;
		}

		return (byte) adType;
	}

	/**
	 * 广告类型
	 */
	private byte getAdType(AdInfo data) {
		// Width values 1 to 5 map to themselves; any other value, or null data, gives 127.
		int result = 127;
		if (data == null) {
			return (byte) result;
		}

		int adType = data.getWidth();
		switch (adType) {
		case 1:
			result = 1;
			break;
		case 2:
			result = 2;
			break;
		case 3:
			result = 3;
			break;
		case 4:
			result = 4;
			break;
		case 5:
			result = 5;
			break;
		default:
			break;
		}
		return (byte) result;
	}

	/***
	 * 广告图片类型，gif为2，其余为1
	 */
	private byte getFileType(AdInfo data) {
		int displayed = 1;
		// Only the cover URL suffix is checked: a URL ending in "gif" gives 2, and an empty or
		// null URL gives 1. data is dereferenced without a null check, so callers pass a non-null
		// AdInfo.
		String contentImgUrl = data.getCoverUrl();
		if (!TextUtils.isEmpty(contentImgUrl) && contentImgUrl.endsWith("gif")) {
			displayed = 2;
		}
		return (byte) displayed;
	}

	/**
	 * Gives 0 when data is not an AdDataItem (null included), 1 for an AdDataItem, and 2 when its
	 * checkMode(true) returns true.
	 */
	private byte getIsRewarded(AdInfo data) {
		int displayed = 0;
		if (data instanceof AdDataItem) {
			AdDataItem adItem = (AdDataItem) data;
			displayed = 1;
			if (adItem.checkMode(true)) {
				displayed = 2;
			}
		}
		return (byte) displayed;
	}

	/**
	 * Same three-state scheme as getIsRewarded, but it tests isVideoAd: 0 when data is not an
	 * AdDataItem, 1 for an AdDataItem, 2 for a video ad.
	 */
	private byte getVideoType(AdInfo data) {
		int displayed = 0;
		if (data instanceof AdDataItem) {
			AdDataItem adItem = (AdDataItem) data;
			displayed = 1;
			if (adItem.isVideoAd()) {
				displayed = 2;
			}
		}
		return (byte) displayed;
	}

	/**
	 * Sets the reported flag only on AdDataItem instances; other AdInfo types and null are
	 * ignored.
	 */
	private void markShown(AdInfo data) {
		if (data != null && data instanceof AdDataItem) {
			AdDataItem adInfo = (AdDataItem) data;
			adInfo.setReported(true);
		}
	}
}
