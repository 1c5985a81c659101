/*
 * Report for the cm_cn_full_screen_view table, prefilled with zero or empty values for the ad,
 * click, show and show-time fields, plus ad_version 1 and the network type. AdInteractReporter
 * overwrites action, posid, err_code and the ad fields afterwards; any field it leaves alone is
 * sent with its default.
 */
package com.cmcm.ad.report;

public class FullScreenViewReport extends ReportBuilder {

	public FullScreenViewReport() {
		setTableName("cm_cn_full_screen_view");
		initDefaults();
	}

	private void initDefaults() {
		setAdSource((byte) 0);
		setAction((byte) 0);
		setAdType((byte) 0);
		setPosId("");
		setFbPos("");
		setVideoAdType((byte) 0);
		setAdVersion((byte) 1);
		setErrCode(0);
		addNetworkInfo();
		setAdClick((byte) 0);
		setAdShow((byte) 0);
		setAdShowTime(0);
	}

	/**
	 * Returns the subclass type so later calls in a chain can still reach setFbPos and setAdClick;
	 * the inherited setters return ReportBuilder.
	 */
	public FullScreenViewReport setAdType(byte adType) {
		put("ad_type", adType);
		return this;
	}

	public FullScreenViewReport setFbPos(String fbPos) {
		put("fbpos", fbPos);
		return this;
	}

	public FullScreenViewReport setAdClick(byte adClick) {
		put("ad_click", adClick);
		return this;
	}

	public FullScreenViewReport setAdShow(byte adShow) {
		put("ad_show", adShow);
		return this;
	}

	public FullScreenViewReport setAdShowTime(int adShowTime) {
		put("ad_show_time", adShowTime);
		return this;
	}
}
