/*
 * Report for the cm_cn_full_screen_load table. The constructor prefills zero or empty defaults,
 * ad_version and version 1, and the current network type. Setters called later replace these
 * values, because JSONObject.put overwrites an existing key.
 */
package com.cmcm.ad.report;

public class FullScreenLoadReport extends ReportBuilder {

	public FullScreenLoadReport() {
		setTableName("cm_cn_full_screen_load");
		initDefaults();
	}

	private void initDefaults() {
		setAdSource((byte) 0);
		setAction((byte) 0);
		setAdType((byte) 0);
		setPosId("");
		setFbPos("");
		setVideoAdType((byte) 0);
		setErrCode(0);
		setAdVersion((byte) 1);
		setVersion((byte) 1);
		addNetworkInfo();
	}

	public FullScreenLoadReport setVersion(byte version) {
		put("version", version);
		return this;
	}

	public FullScreenLoadReport setAdType(byte adType) {
		put("ad_type", adType);
		return this;
	}

	public FullScreenLoadReport setFbPos(String fbPos) {
		put("fbpos", fbPos);
		return this;
	}
}
