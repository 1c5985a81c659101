package com.cmcm.ad.listener;

/**
 * Callback for the outcome of loading ad resources.
 */
public interface LoadListener {

	/**
	 * SDK资源加载广告回调
	 * posId:置入位ID
	 * status:广告加载结果
	 * source:广告的来源
	 * loadedCount:广告加载成功数量
	 */
	void onLoadResult(String posId, int status, String detailErrcode,byte source, int loadedCount);
}
