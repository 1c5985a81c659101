/*
 * Builds one MainLoadReport per call. reportSourceAction maps costTime to the status code, dbTime
 * to the detail error code and requestCount to the loaded count. reportSourceSimple sends the same
 * fields with the detail error code and loaded count fixed at 0.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.report.listener.SourceListener;

public class SourceReporter implements SourceListener {

	@Override
	public void reportSourceAction(String posid, byte platform, int costTime, int dbTime, int requestCount) {

		MainLoadReport report = new MainLoadReport();
		report.setNetwork().setPosid(posid).setSrc(platform).setStatusCode(costTime).setDetailErrCode(dbTime)
				.setLoadedCount(requestCount).report();
	}

	@Override
	public void reportSourceSimple(String posid, byte platform, int costTime) {

		MainLoadReport report = new MainLoadReport();
		report.setNetwork().setPosid(posid).setSrc(platform).setStatusCode(costTime).setDetailErrCode(0)
				.setLoadedCount(0).report();
	}

}
