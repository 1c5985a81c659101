/*
 * Base for report tables. Each instance collects fields in a JSONObject through put, and report()
 * serializes it and sends it, with the table name and realtime flag, to the reporter held by
 * AdSdk. Subclasses set the table name and realtime mode in their constructors and may override
 * isEnabled to stop sending. Helper methods read int and string config from the adsdk_infoc_report
 * section, check the current channel against a comma-separated list, and make random sampling
 * decisions.
 */
package com.cmcm.ad.report;

import android.text.TextUtils;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.config.AdDebug;
import com.special.common.device.DeviceIdUtils;
import com.cmcm.ad.interfaces.ConfigReader;
import com.cmcm.ad.core.AdSdk;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有上报类的基类
 *
 */
public abstract class BaseReport {

	/**
	 * Created in the constructor; the null checks in report and put only matter if a subclass
	 * clears it.
	 */
	protected JSONObject params = null;
	protected boolean realtime = false; // 是否需要实时上传
	protected String tableName = ""; // 上报表名

	public BaseReport() {
		params = new JSONObject();
	}

	public void report() {

		if (params == null) {
			return;
		}

		if (!isEnabled()) {
			return;
		}

		String msg = params.toString();
		// The JSON is serialized at send time, so only fields put before this call are included.
		AdSdk.getInstance().getReporter().send(tableName, msg, realtime);
	}

	/**
	 * 在JSON对象中加入字段
	 * 
	 * @param name
	 *            字段名
	 * @param value
	 *            字段值
	 */
	protected void put(String name, Object value) {
		if (params == null) {
			return;
		}

		// A null name or value is dropped without notice, so a setter given null leaves its key
		// absent or keeps the earlier value for that key.
		if (value == null) {
			return;
		}

		if (name == null) {
			return;
		}

		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void enableRealtime() {
		this.realtime = true;
	}

	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 获取字符串配置参数
	 */
	protected String getServerConfig(String key) {
		// An empty key returns this built-in default without reading config, while a missing
		// ConfigReader returns null rather than the default.
		String config = "2010007252";
		if (TextUtils.isEmpty(key)) {
			return config;
		}

		ConfigReader reader = AdGlobals.getInstance().getConfigReader();
		if (reader == null) {
			return null;
		}

		return reader.getString(1, "adsdk_infoc_report", key, config);
	}

	/**
	 * 获取int配置参数
	 */
	protected int getIntConfig(String key) {
		// An empty key gives 1 and a missing reader gives 0; otherwise the config value is
		// returned, with 1 as its default.
		if (TextUtils.isEmpty(key)) {
			return 1;
		}
		ConfigReader reader = AdGlobals.getInstance().getConfigReader();
		if (reader == null) {
			return 0;
		}

		return reader.getInt(1, "adsdk_infoc_report", key, 1);
	}

	/**
	 * 判断当前渠道是否在允许的渠道列表中
	 */
	protected boolean isChannelAllowed(String allowedKey) {
		if (AdDebug.isTestMode()) {
			return true;
		}
		String allowedChannel = "2010007252";
		String currentChannel = DeviceIdUtils.getChannel();

		// An empty key falls back to the built-in channel.
		if (TextUtils.isEmpty(allowedKey)) {
			allowedKey = allowedChannel;
		}

		// 多个渠道用逗号分隔
		if (allowedKey.equals(currentChannel)) {
			return true;
		}

		// Example: key "a,b" with current channel "b" fails the whole-string check but matches the
		// second entry; empty entries, as from ",,", are skipped.
		String[] allowedChannels = allowedKey.split(",");
		if (allowedChannels == null || allowedChannels.length == 0) {
			return false;
		}

		for (String channel : allowedChannels) {
			if (!TextUtils.isEmpty(channel) && channel.equals(currentChannel)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 按 1/freq 的概率返回 true，freq 不大于 0 时总是返回 true
	 */
	protected boolean shouldSample(int freq) {
		int f = 1;

		if (freq <= 0) {
			f = 1;
		} else {
			f = freq;
		}

		// nextInt(f) is uniform over 0..f-1, so with freq 4 one call in four returns true; a freq
		// of 0 or below becomes 1, and nextInt(1) always returns 0. A new Random seeded with the
		// current time is made on every call.
		Random random = new Random(System.currentTimeMillis());
		int n = random.nextInt(f);
		return n == 0;
	}

	protected boolean isEnabled() {
		return true;
	}
}
