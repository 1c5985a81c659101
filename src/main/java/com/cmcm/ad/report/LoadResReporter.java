/*
 * Sends one LoadAdResReport per load result: the res byte goes into method and cost into res_time,
 * while res_type stays at its default of 0.
 */
package com.cmcm.ad.report;

import com.cmcm.ad.listener.LoadListener;

/**
 * 上报加载广告资源的情况
 *
 */
public class LoadResReporter implements LoadListener {

	@Override
	public void onLoadResult(String posId, int ret, String url, byte res, int cost) {

		new LoadAdResReport().addNetworkInfo().setPosId(posId).setRetCode(ret).setUrl(url).setMethod(res)
				.setResTime(cost).report();
	}
}
