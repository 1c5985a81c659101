/*
 * Gives empty bodies to the five AdRequestListener callbacks, so subclasses such as
 * AdEventReporter and ClickErrorReporter override only the events they report and the rest are
 * ignored.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.listener.AdRequestListener;

public class EmptyAdReporter implements AdRequestListener {

	@Override
	public void onAdReady(byte k, int reason, AdInfo res) {
	}

	@Override
	public void onAdFailed(byte k, String reason) {
	}

	@Override
	public void onAdReport(byte action, String label, byte ad_src_type, String posid, String show_type, int error_type,
			int costTime, String platform) {
	}

	@Override
	public void onAdFetched(String posId, int countRev, int adTypeCode, int actionCode, AdInfo info) {

	}

	@Override
	public void onAdPreloaded(String posId, int countRev, int adTypeCode, int actionCode, AdInfo info) {

	}
}
