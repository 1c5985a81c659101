/*
 * Contract for one loaded ad as the rest of the SDK sees it. It covers creative text and media
 * URLs, size and duration, app download data, price and counts, plus methods that record
 * impressions and clicks and bind a view. Implementations can also expose data by key through
 * getExtra, and through callMethod with free-form arguments.
 */
package com.cmcm.ad.interfaces;

import android.view.View;

import com.cmcm.ad.data.model.AdDetail;
import com.cmcm.ad.download.DownloadInfo;

import java.util.List;

public interface AdInfo {

    int getTemplateType();

    String getDescription();

    String getButtonText();

    String getIconUrl();

    String getImageUrl();

    DownloadInfo getDownloadInfo();

    void recordImpression();

    void recordClick();

    Object getExtra(String key);

    Object callMethod(Object... params);

    String getTitle();

    void bindView(View view);

    void setDownloadInfo(DownloadInfo info);

    void setAdObject(Object ad);

    String getPackageName();

    String getAppIconUrl();

    boolean isSkippable();

    String getBrandName();

    void setProgress(int progress);

    String getLandingPage();

    String getVideoUrl();

    String getCoverUrl();

    List<String> getImageUrls();

    int getWidth();

    int getHeight();

    int getDuration();

    boolean isVideo();

    String getSource();

    AdDetail getAdDetail();

    String getCreativeId();

    int getPrice();

    int getLikeCount();

    String getDeepLink();
}
