/*
 * Loads GDT native unified ads and hands them to an AdLoadListener as NativeAd beans. setContext
 * and setListener must be called before init, which throws otherwise. init stores the ids and
 * builds the NativeUnifiedAD, and loadAd asks it for a batch. The SDK callback either converts
 * each returned item with toAdBean or reports an AdLoadError, and in both cases marks the loader
 * as loaded. The logging, reporting, timeout and retry setters do nothing.
 */
package com.cmcm.ad.third_ad.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.interfaces.AdLoadError;
import com.cmcm.ad.interfaces.AdLoadListener;
import com.cmcm.ad.interfaces.AdRuntimeException;
import com.cmcm.ad.interfaces.NativeAd;
import com.cmcm.ad.third_ad.AdSdkController;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告加载器
 * 
 */
public class GdtAdLoader implements AdSdkController {
	private Context context;
	private String appId;
	private String posId;
	
	private boolean debugMode;
	
	private AdLoadListener listener;
	
	/**
	 * Built by loadNativeAd and replaced each time it runs; its listener reports back through the
	 * listener field.
	 */
	private NativeUnifiedAD nativeAd;
	
	/**
	 * Becomes true after the first SDK outcome, whether ads or no ad, and is never reset.
	 */
	private boolean loaded = false;
	
	@Override
	public void setLogEnabled(boolean isEnable) {
		
	}
	
	@Override
	public void setContext(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public void setReportEnabled(boolean isEnable) {
		
	}
	
	@Override
	public void setTimeout(int milliseconds) {
		
	}
	
	@Override
	public void init(String appId, String posId) {
		if(context == null ){
			throw new AdRuntimeException("gdt ad context = null");
		}
		
		if(listener == null){
			throw new AdRuntimeException("gdt adlistener = null");
		}
		this.appId = appId;
		this.posId = posId;
		loadNativeAd();
	}
	
	@Override
	public void loadAd(int adCount) {
		// A count of zero or less is raised to one, so loadAd(0) asks for a single ad.
		if(adCount <= 0){
			adCount = 1;
		}
		
		// If ids or context are missing, loadNativeAd reports an error and leaves nativeAd null,
		// so loadData throws and the catch below takes it.
		if(nativeAd == null){
			loadNativeAd();
		}
		
		try {
			nativeAd.loadData(adCount);
		}catch (Throwable th){
			// debugMode is never assigned in this class, so it stays false and this error is
			// always logged.
			if(!debugMode)AdLogger.logError("load gdt ad error:" + Log.getStackTraceString(th));
		}
	}
	
	private void loadNativeAd() {
		// Missing ids or context are reported through onAdLoaded with an AdLoadError that has no
		// code set, rather than by throwing.
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || context == null){
			AdLoadError error = new AdLoadError();
			listener.onAdLoaded(error);
			return;
		}
		nativeAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
			
			@Override
			public void onNoAD(AdError adError) {
				AdLoadError error = new AdLoadError();
				error.setErrorCode(adError.getErrorCode());
				error.setErrorMessage(adError.getErrorMsg());
				listener.onAdLoaded(error);
				loaded = true;
			}
			
			@Override
			public void onADLoaded(List<NativeUnifiedADData> ads) {
				// An empty or null result is passed on as a null list, not an empty one.
				if(ads != null && ads.size() > 0){
					List<NativeAd> adBeans = new ArrayList<NativeAd>(ads.size());
					for(NativeUnifiedADData adItem:ads){
						adBeans.add(toAdBean(adItem));
					}
					listener.onAdListLoaded(adBeans);
				}
				else{
					listener.onAdListLoaded((List<NativeAd>)null);
				}
				loaded = true;
			}
		});
	}
	
	@Override
	public void setListener(AdLoadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setRetryCount(int retry) {
		
	}
	
	/**
	 * Copies SDK fields into the bean's setters as paired below and keeps the raw item as
	 * adObject, so GdtAdBean can cast it back in bindView.
	 */
	private NativeAd toAdBean(NativeUnifiedADData item) {
		NativeAd adBean = new GdtAdBean();
		adBean.setTitle(item.getTitle());
		adBean.setDescription(item.getDesc());
		adBean.setIconUrl(item.getIconUrl());
		adBean.setImageUrl(item.getImgUrl());
		adBean.setRank(item.getDownloadCount());
		adBean.setLoadTime(item.getProgress());
		adBean.setAdObject(item);
		adBean.setPosition(item.getAppStatus());
		adBean.setClickable(item.isAppAd());
		adBean.setShowCount(item.getAppScore());
		adBean.setPlatform(item.getAdPatternType());
		if(!debugMode)AdLogger.logDebug("adBean:"+adBean);
		return adBean;
	}
	
	@Override
	public void setMultiProcess(boolean isMultiProcess) {
		// The argument is ignored, so multi-process mode is always switched on in the SDK.
		MultiProcessFlag.setMultiProcess(true);
	}
	
	@Override
	public boolean isLoaded() {
		return loaded;
	}
}
