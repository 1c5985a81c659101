/*
 * Sends a ViewReport for each fetched or preloaded ad, with both callbacks sharing
 * reportClickDetail. The AdInfo is reduced to a source code, a mode flag, a play-type flag and a
 * duration; the position's config string comes from AdSdkConfig; and once the report is sent the
 * item is flagged as reported. A call whose fourth argument is 2 sends nothing and leaves the item
 * unflagged.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.core.AdSdkConfig;
import com.cmcm.ad.data.model.ad.AdDataItem;
import com.cmcm.ad.interfaces.AdInfo;

public class ClickErrorReporter extends EmptyAdReporter {

	@Override
	public void onAdFetched(String place_id, int cli_cmd, int pkgname, int src, AdInfo info) {
		reportClickDetail(place_id, cli_cmd, pkgname, src, info);
	}

	@Override
	public void onAdPreloaded(String place_id, int cli_cmd, int pkgname, int src, AdInfo info) {
		reportClickDetail(place_id, cli_cmd, pkgname, src, info);
	}

	private void reportClickDetail(String posId, int refreshMode, int packageName, int columnNumber, AdInfo ad) {
		int adSource = getSourceCode(ad);
		int is_auto = getAdMode(ad);
		int displayed = getPlayType(ad);

		// The config lookup and the helper calls run before the early return, so they happen even
		// when nothing is sent.
		String is_basics_show = AdSdkConfig.getInstance().getConfig().getPosConfig(posId);

		// columnNumber is also written as the action, so action 2 is never reported from here.
		if (columnNumber == 2) {
			return;
		}
		// A null ad gives a res_type of 0.
		int res_type = ad == null ? 0 : ad.getDuration();

		// 拼数据
		ViewReport report = new ViewReport().setPosId(posId).setAdType(refreshMode).setAddDetail(packageName)
				.setAction(columnNumber).setAdSource(adSource).setAdRepeatShow(is_auto).setAdDisplayed(displayed)
				.setFuncId(is_basics_show).setResType(res_type);
		report.report();

		markReported(ad);
	}

	private int getSourceCode(AdInfo ad) {
		int adSource = 0;
		// A null ad counts as template 0. Unlisted templates, such as 12, give 0; templates 1 and
		// 2 both give 1, and 15 gives 9. The numbering is not the one in
		// AdEventReporter.getAdSource: template 3 gives 2 here but 1 there.
		int templateType = ad == null ? 0 : ad.getTemplateType();
		switch (templateType) {
			case 1:
			case 2:
				adSource = 1;
				break;
			case 3:
				adSource = 2;
				break;
			case 4:
				adSource = 3;
				break;
			case 5:
				adSource = 4;
				break;
			case 6:
				adSource = 5;
				break;
			case 10:
				adSource = 6;
				break;
			case 11:
				adSource = 7;
				break;
			case 14:
				adSource = 8;
				break;
			case 15:
				adSource = 9;
				break;
		}

		return adSource;
	}

	/**
	 * Same values as AdEventReporter.getIsRewarded (0, 1 or 2), returned as an int.
	 */
	private int getAdMode(AdInfo data) {
		int displayed = 0;
		if (data != null && data instanceof AdDataItem) {
			AdDataItem adItem = (AdDataItem) data;
			displayed = 1;
			if (adItem.checkMode(true)) {
				displayed = 2;
			}
		}
		return displayed;
	}

	private int getPlayType(AdInfo data) {
		int displayed = 0;
		if (data != null && data instanceof AdDataItem) {
			AdDataItem adItem = (AdDataItem) data;
			displayed = 1;
			if (adItem.isVideoAd()) {
				displayed = 2;
			}
		}
		return displayed;
	}

	private void markReported(AdInfo data) {
		if (data != null && data instanceof AdDataItem) {
			AdDataItem adInfo = (AdDataItem) data;
			adInfo.setReported(true);
		}
	}

}
