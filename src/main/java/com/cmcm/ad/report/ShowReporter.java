/*
 * Forwards each onReport call to one RemoteLoadReport, mapping arguments by position rather than
 * by name: posKey becomes the platform id, ad_version the platform, cmsqnum the cost time,
 * close_reason the return code and unused the detail error code.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.listener.ReportListener;

public class ShowReporter implements ReportListener {

	@Override
	public void onReport(String posid, String posKey, byte ad_version, int cmsqnum, int netProtocolDBReadCostTime,
			int netProtocolHttpReqCostTime, int close_reason, int unused, int reqCount) {

		RemoteLoadReport report = new RemoteLoadReport();
		report.setPosid(posid).setPlatformId(posKey).setPlatform(ad_version).setCostTime(cmsqnum)
				.setDbTime(netProtocolDBReadCostTime).setHttpTime(netProtocolHttpReqCostTime).setRetCode(close_reason)
				.setDetailErrCode(unused).setReqNumber(reqCount).setNetwork().report();
	}
}
