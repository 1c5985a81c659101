/*
 * Realtime report for the cm_cn_adsdk_func_active table, with version 3 and a function id that
 * defaults to empty.
 */
package com.cmcm.ad.report;

public class FuncActiveReport extends BaseReport {

	public FuncActiveReport() {
		setTableName("cm_cn_adsdk_func_active");
		enableRealtime();
		initDefaults();
	}

	private void initDefaults() {
		setVersion(3);
		setFuncId("");
	}

	public FuncActiveReport setFuncId(String funcId) {
		put("funcid", funcId);
		return this;
	}

	/**
	 * Private, so the version stays 3 for every instance.
	 */
	private void setVersion(int version) {
		put("version", version);
	}
}
