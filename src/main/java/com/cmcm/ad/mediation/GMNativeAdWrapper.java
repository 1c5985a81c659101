/*
 * Adapts a loaded mt native ad to AdInfo by forwarding the title, description and image URL to the
 * wrapped ad, and answering most other queries with fixed values such as empty strings, zero,
 * false or null. NativeAdManager builds one wrapper for each cached ad it hands out. The download
 * info is only stored for callers that set it, and the impression, click, binding and progress
 * calls do nothing.
 */
package com.cmcm.ad.mediation;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.cmcm.ad.data.model.AdDetail;
import com.cmcm.ad.download.DownloadInfo;
import com.cmcm.ad.interfaces.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A GroMore (mt) native ad as the ad layer's AdInfo: its title, description and image; it has no
 * app download, video or landing page of its own.
 */
public class GMNativeAdWrapper implements AdInfo {
    /**
     * Typed as Object so setAdObject can swap it; each forwarding getter casts it back through
     * nativeAd().
     */
    private Object ad;
    private DownloadInfo downloadInfo;

    public GMNativeAdWrapper(GMNativeAd ad) {
        this.ad = ad;
    }

    /**
     * Throws ClassCastException if setAdObject stored anything other than a GMNativeAd.
     */
    private GMNativeAd nativeAd() {
        return (GMNativeAd) ad;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String getDescription() {
        return nativeAd().getDescription();
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return nativeAd().getImageUrl();
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        // Null until setDownloadInfo is called.
        return downloadInfo;
    }

    @Override
    public void recordImpression() {
    }

    @Override
    public void recordClick() {
    }

    @Override
    public Object getExtra(String key) {
        return null;
    }

    @Override
    public Object callMethod(Object... params) {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd().getTitle();
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void setDownloadInfo(DownloadInfo info) {
        downloadInfo = info;
    }

    @Override
    public void setAdObject(Object ad) {
        this.ad = ad;
    }

    @Override
    public String getPackageName() {
        // Fixed value, the same for every wrapper; it is not read from the ad.
        return "com.tt.ms.ad";
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public String getLandingPage() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getCoverUrl() {
        // Cover and main image are the same URL here.
        return nativeAd().getImageUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // A new one-element list on each call, holding the image URL even when that URL is null.
        List<String> urls = new ArrayList<>(1);
        urls.add(nativeAd().getImageUrl());
        return urls;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public String getSource() {
        // Matches the platform tag that NativeAdManager looks up in the config for these ads.
        return "mt";
    }

    @Override
    public AdDetail getAdDetail() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return "";
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public int getLikeCount() {
        return 0;
    }

    @Override
    public String getDeepLink() {
        return "";
    }
}
