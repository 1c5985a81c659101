/*
 * Wraps a Tencent GDT native unified ad as a NativeAd. Both view hooks first check that adObject
 * holds a NativeUnifiedADData and return early otherwise. bindView sends an ad broadcast for
 * downloadable app ads, while unbindView only logs. The type queries report the ad as GDT and not
 * Baidu.
 */
package com.cmcm.ad.third_ad.gdt;

import android.view.View;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.interfaces.NativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.special.common.adbroadcast.AdBroadcastHelper;
import com.special.utils.Logger;

/**
 * 广点通广告数据
 * 
 */
public class GdtAdBean extends NativeAd{
	
	@Override
	public void bindView(View view) {
		if(adObject == null ) {
			AdLogger.logDebug("adRef = null");
			return;
		}
		if(!(adObject instanceof NativeUnifiedADData)) {
			AdLogger.logDebug("is not baidu ad:" + adObject);
			return;
		}
		NativeUnifiedADData adIns = (NativeUnifiedADData)adObject;
		// Only app ads (ones that download an app) send the broadcast tagged "gdt"; other ads just
		// log the view.
		if (adIns.isAppAd()) {
			Logger.debug("ad_app", "GdtAdBean clickAd 广点通可下载广告点击");
			AdBroadcastHelper.sendAdBroadcast("gdt", "GdtAdBean");
		}
		AdLogger.logDebug("click gdt ad..." + view);
	}
	
	@Override
	public void unbindView(View view) {
		if(adObject == null) {
			AdLogger.logDebug("adRef = null");
			return;
		}
		if(!(adObject instanceof NativeUnifiedADData)) {
			AdLogger.logDebug("is not baidu ad:" + adObject);
			return;
		}
		NativeUnifiedADData adIns = (NativeUnifiedADData)adObject;
		AdLogger.logDebug("expose gdt ad..." + view);
	}
	
	@Override
	public boolean isGdtAd(){
		return true;
	}
	
	@Override
	public boolean isBaiduAd(){
		return false;
	}
}
