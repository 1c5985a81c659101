/*
 * Sends one realtime FuncActiveReport per call, carrying only the given function id.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.report.listener.FuncActiveListener;

public class FuncActiveReporter implements FuncActiveListener {

	@Override
	public void reportFuncActive(String xyfunc) {
		new FuncActiveReport().setFuncId(xyfunc).report();
	}

}
