/*
 * Report for the cm_cn_adsdk_load_ad_res table that records one resource load: position, return
 * code, URL, timing, type and method, plus the network type and a config-driven ctrl_ver. The
 * constructor fills every field with a non-null default, so the sent JSON has all keys, and
 * setters overwrite them.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;

public class LoadAdResReport extends BaseReport {

	public LoadAdResReport() {
		setTableName("cm_cn_adsdk_load_ad_res");
		initDefaults();
	}

	private void initDefaults() {
		setPosId("");
		setRetCode(0);
		setUrl("");
		addNetworkInfo();
		setVersion((byte) 1);
		addCtrlVersion();
		setResType(0);
		setResTime(0);
		setMethod((byte) 0);
	}

	public LoadAdResReport setPosId(String posId) {
		put("posid", posId);
		return this;
	}

	public LoadAdResReport setRetCode(int code) {
		put("ret_code", code);
		return this;
	}

	public LoadAdResReport setUrl(String url) {
		// Null becomes the empty string, so put writes the url key and replaces any earlier URL
		// instead of skipping it.
		if (url == null) {
			url = "";
		}
		put("url", url);
		return this;
	}

	public LoadAdResReport addNetworkInfo() {
		// The key here is network, not the network_ad used by ReportBuilder.
		int network = NetworkUtils.getNetworkType(BaseApplication.getContext());
		put("network", network);
		return this;
	}

	// 版本号固定为 1，参数不参与上报
	public LoadAdResReport setVersion(byte version) {
		put("version", (byte) 1);
		return this;
	}

	public LoadAdResReport addCtrlVersion() {
		// Reads ad_res_tab_ver from config; the result is 1 by default and 0 when no ConfigReader
		// is available.
		int ctrl_ver = getIntConfig("ad_res_tab_ver");
		put("ctrl_ver", ctrl_ver);
		return this;
	}

	public LoadAdResReport setResTime(int resTime) {
		put("res_time", resTime);
		return this;
	}

	public LoadAdResReport setResType(int resType) {
		put("res_type", resType);
		return this;
	}

	public LoadAdResReport setMethod(byte method) {
		put("method", method);
		return this;
	}
}
