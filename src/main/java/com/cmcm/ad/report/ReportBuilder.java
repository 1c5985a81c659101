/*
 * Chainable setters shared by the full-screen report classes, writing ad_source, action, posid,
 * video_ad_type, ad_version and err_code into the JSON. Each returns ReportBuilder, so a chain
 * that needs a subclass setter must call it first or use a separate statement.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;

public class ReportBuilder extends BaseReport {

	public ReportBuilder setAdSource(byte adSource) {
		put("ad_source", adSource);
		return this;
	}

	public ReportBuilder setAction(byte action) {
		put("action", action);
		return this;
	}

	public ReportBuilder setPosId(String posId) {
		put("posid", posId);
		return this;
	}

	public ReportBuilder setVideoAdType(byte adType) {
		put("video_ad_type", adType);
		return this;
	}

	public ReportBuilder setAdVersion(byte version) {
		put("ad_version", version);
		return this;
	}

	public ReportBuilder setErrCode(int err_code) {
		put("err_code", err_code);
		return this;
	}

	/**
	 * Protected so subclass constructors can call it; stores the network type under network_ad.
	 */
	protected ReportBuilder addNetworkInfo() {
		int network = NetworkUtils.getNetworkType(BaseApplication.getContext());
		put("network_ad", network);
		return this;
	}
}
