/*
 * Base model for one native ad. It holds display text, image URLs and bookkeeping values in
 * private fields with getters and setters, and keeps the underlying ad object in adObject.
 * Subclasses supply binding and unbinding to a view and answer isGdtAd and isBaiduAd, which
 * toString also calls.
 */
package com.cmcm.ad.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAd {

    /**
     * The field is public, so it can be written directly as well as through setAdObject; both
     * paths end up in the same field.
     */
    public Object adObject;

    private String           title;
    private String           description;
    private String           iconUrl;
    private String           imageUrl;
    /**
     * No method in this class assigns imageUrls, actionText, cacheable or available, so within
     * this class they keep their defaults of null or false.
     */
    private List<String>     imageUrls;
    private String           actionText;
    /**
     * rank, showCount, position and loadTime are written by setters, but no method in this class
     * reads them.
     */
    private int              rank;
    private int              showCount;
    private int              platform;
    private boolean          cacheable;
    private boolean          available;
    private boolean          clickable;
    private int              position;
    private long             loadTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public abstract void bindView(View view);

    public abstract void unbindView(View view);

    public abstract boolean isGdtAd();

    public abstract boolean isBaiduAd();

    /**
     * set position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 是否可以点击
     *
     * @return true 可以点击 false 不可以点击
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 设置是否可以点击
     *
     * @param clickable true 可以点击 false 不可以点击
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 是否可以缓存
     *
     * @return true 可以缓存 false 不可以缓存
     */
    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * 获取Button中的文字
     *
     * @return String 展示的文字
     */
    public String getActionText() {
        return actionText;
    }

    /**
     * 广告是否可用
     *
     * @param context 上下文对象
     * @return true 可以使用 false 不可以使用
     */
    public boolean isAvailable(Context context) {
        // The context argument is ignored; the result is just the available field.
        return available;
    }

    /**
     * set show times
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAdObject(Object ad) {
        this.adObject = ad;
    }

    public Object getAdObject() {
        return this.adObject;
    }

    @Override
    public String toString() {
        // Calls the subclass's isGdtAd and isBaiduAd first, then appends the title, the image URL
        // and the icon URL.
        StringBuilder builder = new StringBuilder();
        builder.append("isGDT:")
               .append(isGdtAd())
               .append(",isBaidu:")
               .append(isBaiduAd())
               .append("adTitle:")
               .append(getTitle())
               .append(",imgUrl:")
               .append(getImageUrl())
               .append(",iconUrl:")
               .append(getIconUrl());
        return builder.toString();
    }
}
